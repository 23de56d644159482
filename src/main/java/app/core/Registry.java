package app.core;

import app.key.NodeRef;
import app.key.Token;
import app.loader.cursor.ObjectCursor;

/**
 * Removes the entry under a NodeId and Token pair and opens cursors by ref or by that pair.
 */
public interface Registry {

	public void removeObject(NodeId nodeId, Token key);
	public ObjectCursor queryObject(NodeRef ref);
	public ObjectCursor queryObject(NodeId nodeId, Token key);

}
