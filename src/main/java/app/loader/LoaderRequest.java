/*
 * Carries one queued preview request: the node, the object token, and the callback that receives
 * the loaded bitmap.
 */
package app.loader;

import app.database.Callback;
import app.core.NodeId;
import app.key.Token;

class LoaderRequest {
    final NodeId nodeId;
    final Token objectId;
    final Callback callback;

    LoaderRequest(NodeId nodeId, Token objectId, Callback callback) {
        this.nodeId = nodeId;
        this.objectId = objectId;
        this.callback = callback;
    }
}
