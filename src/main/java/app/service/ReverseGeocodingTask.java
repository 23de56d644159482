/*
 * Runs one reverse-geocoding pass for the service that started the scan task, then clears the
 * geocoding flag. It then calls onRecordsUpdated on every live listener, under the listener-list
 * lock.
 */
package app.service;

import app.storage.Listener;

import java.lang.ref.WeakReference;
import java.util.Iterator;

class ReverseGeocodingTask implements Runnable {
    final PhotoScanTask scanTask;

    ReverseGeocodingTask(PhotoScanTask scanTask) {
        this.scanTask = scanTask;
    }

    @Override
    public void run() {
        scanTask.service.reverseGeocode();
        // Cleared before onRecordsUpdated, so the next scan may start geocoding again.
        scanTask.service.geocoding.set(false);
        // Collected listener entries are removed here as well as in PhotoScanTask.
        synchronized (scanTask.service.listeners) {
            Iterator it = scanTask.service.listeners.iterator();
            while (it.hasNext()) {
                Listener listener = (Listener) ((WeakReference) it.next()).get();
                if (listener == null) {
                    it.remove();
                } else {
                    listener.onRecordsUpdated();
                }
            }
        }
    }
}
