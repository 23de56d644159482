package app.database;

import app.core.NodeId;
import app.key.Token;

/**
 * The same NodeId and Token pair that Database.requestPicture hands the callback to.
 */
public interface Callback {
	public void onEvent(NodeId nodeId, Token key, Object value);
}
