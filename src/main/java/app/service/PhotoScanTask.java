/*
 * Runs one media scan on its own thread and then tells the service's listeners the records
 * changed. Mode 3 and mode 4 call the scanner with false and true as the last argument; other
 * modes skip the scan but still record the start time. The task clears the service's scan flag,
 * notifies listeners under the list lock, and starts reverse geocoding unless a geocoding pass is
 * already running.
 */
package app.service;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import app.scandirs.ScanPaths;
import app.storage.Listener;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Set;

class PhotoScanTask implements Runnable {
    final ReacherService service;
    private final int mode;

    PhotoScanTask(ReacherService service, int mode) {
        this.service = service;
        this.mode = mode;
    }

    @Override
    public void run() {
        long    startTime = System.currentTimeMillis();
        SharedPreferences prefs = service.getSharedPreferences("UniversalReacherService", Activity.MODE_PRIVATE);
        // Read from the shared preferences, with Long.MIN_VALUE when no earlier scan was recorded.
        long    lastScanStartTime = prefs.getLong("lastScanStartTime", Long.MIN_VALUE);
        if (lastScanStartTime > startTime) {
        }
        Set scanPaths = ScanPaths.getScanPaths(service);
        Set ignorePaths = ScanPaths.getIgnorePaths(service);
        switch (mode) {
            case 3:
                service.scanner.updateMedia(scanPaths, ignorePaths, startTime, false);
                break;
            case 4:
                service.scanner.updateMedia(scanPaths, ignorePaths, startTime, true);
                break;
        }
        SharedPreferences.Editor editor = prefs.edit();
        // The start time is stored even when no scan ran for this mode.
        editor.putLong("lastScanStartTime", startTime);
        editor.apply();
        Log.d("UniversalReacherService", "Scan completed after " + ((System.currentTimeMillis() - startTime) / 1000) + " seconds.");
        service.lastScanTime = System.currentTimeMillis();
        // Cleared before the listeners are notified, so a listener may start a new refresh from
        // its callback.
        service.photoScanRunning.set(false);
        // Listeners are held weakly; entries whose listener was collected are removed during this
        // walk.
        synchronized (service.listeners) {
            Iterator it = service.listeners.iterator();
            while (it.hasNext()) {
                Listener listener = (Listener) ((WeakReference) it.next()).get();
                if (listener == null) {
                    it.remove();
                } else {
                    listener.onRecordsChanged();
                }
            }
        }
        // getAndSet lets only one geocoding thread run at a time; when one is already running,
        // none is started here.
        if (! service.geocoding.getAndSet(true)) {
            new Thread(new ReverseGeocodingTask(this), "Reverse Geocoding").start();
        }
    }
}
