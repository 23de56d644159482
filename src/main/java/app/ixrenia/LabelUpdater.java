/*
 * Puts a new count text into the dropdown subtitle on the UI thread, redrawing the dropdown only
 * when the text differs.
 */
package app.ixrenia;

class LabelUpdater implements Runnable {
	final RefreshTask task;
    private final String newValue;
    
    LabelUpdater(RefreshTask task, String newValue) {
    	this.task=task;
    	this.newValue = newValue;
    }
    @Override
    public void run() {
    	String oldValue = task.activity.navigationAdapter.getSubtitle();
        if (!newValue.equals(oldValue)) {
        	task.activity.navigationAdapter.setSubtitle(newValue);
        	task.activity.navigationAdapter.notifyDataSetChanged();
        }
    }
}
