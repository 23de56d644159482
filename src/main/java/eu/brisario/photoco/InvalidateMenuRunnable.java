/*
 * Runnable that asks the given activity to rebuild its options menu when run.
 */
package eu.brisario.photoco;

class InvalidateMenuRunnable implements Runnable {
	final PhotoIxreNiaActivity activity;

	InvalidateMenuRunnable(PhotoIxreNiaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.invalidateOptionsMenu();
	}
}
