/*
 * Runnable that the folder picker posts to the UI thread to reload the grid. It replaces the
 * adapter's items with a fresh folder list, and does nothing if the service is unbound or the
 * adapter is not set yet.
 */
package app.ixrenia;

import android.widget.GridView;

import app.objects.ui.ObjectAdapter;
import app.resource.ids.ViewIds;

class RefreshAdapterTask implements Runnable {

	final FolderPickerActivity activity;

	RefreshAdapterTask(FolderPickerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if(activity.getService() != null) {
			GridView gridView = (GridView) activity.findViewById(ViewIds.gridview);
			ObjectAdapter adapter = (ObjectAdapter) gridView.getAdapter();
			if(adapter != null) {
				adapter.replaceItems(activity.getFolders());
			}
		}
	}
}
