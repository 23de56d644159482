package app.core;

import app.cursor.Cursor2;
import app.key.NodeRef;
import app.key.Token;

/**
 * Stores a value under a NodeId and Token pair and opens cursors by ref or by that pair.
 */
public interface Registry {

	public void putValue(NodeId nodeId, Token key);
	public Cursor2 openRefCursor(NodeRef ref);
	public Cursor2 openValueCursor(NodeId nodeId, Token key);

}
