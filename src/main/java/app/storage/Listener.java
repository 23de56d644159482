package app.storage;

/**
 * Passed to Storage.register; neither notification carries arguments.
 */
public interface Listener {
	void onStart();

	void onStop();
}
