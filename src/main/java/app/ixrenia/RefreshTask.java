/*
 * Run every second by the activity's executor. It reads the object count and posts a label to
 * LabelUpdater on the UI thread.
 */
package app.ixrenia;

import app.resource.ids.StringIds;

class RefreshTask implements Runnable {

	final AbstractIxreNiaActivity activity;
	
	RefreshTask(AbstractIxreNiaActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void run() {
    	int count = activity.getService().getDatabase().getObjectCount();
        // A count of 1 takes the singular word; any other count, including 0, takes the plural.
        String photosCount = count == 1 ?
        		Integer.toString(count) + " " + activity.getResources().getString(StringIds.w_photo) :
        		Integer.toString(count) + " " + activity.getResources().getString(StringIds.w_photos);
        activity.runOnUiThread(new LabelUpdater(this, photosCount));
    }
}
