/*
 * Tracks which picture request each ImageView is waiting for. When the database reports a result
 * for a node and token, it posts the bitmap to the handler for each view still waiting on that
 * pair and drops those entries. Registering a view again replaces its earlier request, so a late
 * result for the old item passes it by.
 */
package app.media.view;

import android.os.Handler;
import android.widget.ImageView;

import app.core.NodeId;
import app.database.Callback;
import app.key.NodeRef;
import app.key.Token;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class ImageViewRegistry implements Callback {

	/**
	 * Keys are the image views, held weakly, so a view that is no longer referenced elsewhere can
	 * drop out of the map.
	 */
	private final Map viewRequests = new WeakHashMap();
	private final Handler handler;

	public ImageViewRegistry(Handler handler) {
		this.handler = handler;
	}

	synchronized
	public void register(ImageView key, NodeId nodeId, Token token) {
		viewRequests.put(key, new NodeRef(nodeId, token));
	}

	@Override
	synchronized
	public void onEvent(NodeId nodeId, Token token, Object result) {
		final NodeRef ref = new NodeRef(nodeId, token);
		// Both methods are synchronized, so this scan cannot interleave with register on the same
		// registry.
		Iterator iterator = viewRequests.entrySet().iterator();
		while(iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			// Checks if the view is still registered for the NodeRef of this result
			if(((NodeRef) entry.getValue()).equals(ref)) {
			ImageView imageView = (ImageView) entry.getKey();
			// The bitmap is set through the handler rather than on the calling thread.
			handler.post(new SetBitmapTask(this, imageView, result));
			// Removing the entry means a second result for the same node and token is not applied
			// to this view.
			iterator.remove();
			}
		}
	}
}
