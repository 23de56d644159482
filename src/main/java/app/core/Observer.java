/*
 * Callbacks for an object added or changed, named by NodeId and Token.
 */
package app.core;

import app.key.Token;

public interface Observer {
	public void onObjectAdded(NodeId nodeId, Token key);

	public void onObjectChanged(NodeId nodeId, Token key);
}
