package app.core;

import app.key.Token;

/**
 * Both events name the entry by NodeId and Token; no value is passed.
 */
public interface Observer {
	public void onChange(NodeId nodeId, Token key);

	public void onRemove(NodeId nodeId, Token key);
}
