package app.storage;

/**
 * Passed to Storage.addListener; neither notification carries arguments. The first comes after a
 * scan, the second after reverse geocoding.
 */
public interface Listener {
	void onRecordsChanged();

	void onRecordsUpdated();
}
