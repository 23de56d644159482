/*
 * Thread that loads the selected grouping's folders and posts them, with that index, to
 * FolderListUpdater on the UI thread; without a bound service it does nothing.
 */
package app.ixrenia;

import java.util.List;

class FolderLoader extends Thread {
	final AbstractIxreNiaActivity activity;
	
	FolderLoader(AbstractIxreNiaActivity activity, String name) {
		super(name);
		this.activity = activity;
	}
	
	public void run() {
		if (activity.getService() != null) {
			int index = activity.getActionBar().getSelectedNavigationIndex();
			List folders = activity.loadFolders(index);
			activity.runOnUiThread(new FolderListUpdater(this, index, folders));
		}
	}
}
