/*
 * Puts folders loaded on a FolderLoader thread into the grid, on the UI thread. The index check
 * drops a list loaded for a grouping the user has since left, and without an adapter nothing
 * changes.
 */
package app.ixrenia;

import android.widget.GridView;

import app.objects.ui.ObjectAdapter;
import app.resource.ids.ViewIds;

import java.util.List;

class FolderListUpdater implements Runnable {
	final FolderLoader loader;
	private final int index;
	private final List folders;
	
	FolderListUpdater(FolderLoader loader, int index, List folders) {
		this.loader = loader;
		this.index = index;
		this.folders = folders;
	}
	
	public void run() {
		if (index == loader.activity.getActionBar().getSelectedNavigationIndex()) {
			GridView gridview = (GridView) loader.activity.findViewById(ViewIds.gridview);
			ObjectAdapter adapter = (ObjectAdapter) gridview.getAdapter();
			if (adapter != null) {
				adapter.replaceItems(folders);
			}
		}
	}
}
