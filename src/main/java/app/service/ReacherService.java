/*
 * A background Android service that owns the media database and scanner and serves them to bound
 * clients. On its first start it creates the database, provider and scanner. With periodic rescans
 * on, it scans at once and again on later start commands after five minutes. refresh starts at
 * most one PhotoScanTask at a time, and each scan may chain a reverse-geocoding pass that fills in
 * places and countries, within a daily request limit. Subclasses supply the database and provider.
 * Listeners are held weakly and are told when records change or are updated.
 */
package app.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.util.Log;

import app.core.Provider;
import app.database.Database;
import app.loader.cursor.ObjectCursor;
import app.scandirs.MediaScanner;
import app.storage.Listener;
import app.storage.Storage;

import eu.brisario.base.geo.LatLngKey;
import eu.brisario.android.commons.sensors.LocationUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ReacherService extends Service implements Storage {
    /**
     * Picks the scanner setup in initScanner: 1 and 2 create a MediaScanner with different last
     * flags; any other value leaves scanner null.
     */
    private final int mode;
    private final boolean periodicRescan;
    private Database database;
    MediaScanner scanner;
    private Provider provider = null;
    /**
     * onStartCommand runs for every start request; this limits setup to the first one.
     */
    private boolean firstStart = true;
    final AtomicBoolean geocoding = new AtomicBoolean(false);
    /**
     * Written by the scan thread and read here, so it is volatile.
     */
    volatile long lastScanTime = Long.MIN_VALUE;
    final AtomicBoolean photoScanRunning = new AtomicBoolean(false);
    final List   listeners   = new ArrayList();

    public ReacherService(int mode, boolean periodicRescan) {
        this.mode = mode;
        this.periodicRescan = periodicRescan;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (firstStart) {
            try {
                initScanner();
                // Mode 4 is the scan kind PhotoScanTask runs with the true flag.
                if (periodicRescan)
                    refresh(4);
            }
            catch (IOException ex) {
                Log.e("UniversalReacherService", "Error starting service.", ex);
            }
            // Set even when setup threw, so setup is not retried on later starts.
            firstStart = false;
        } else if (periodicRescan) {
            // Before any scan finishes, lastScanTime is Long.MIN_VALUE and this subtraction wraps
            // to a large negative value, so the negative test below also fires; refresh still
            // rejects a second scan while one runs.
            long deltaTime = System.currentTimeMillis() - lastScanTime;
            // if last scan is > 5 minutes ago
            if (deltaTime > 5 * 60 * 1000 || deltaTime < -5 * 60 * 1000) {
                refresh(4);
            }
        }
        // START_STICKY asks Android to restart the service if it is killed.
        return START_STICKY;
    }

    public void initScanner() throws IOException {
        // The database and provider must exist before the scanner is built, since the scanner gets
        // both.
        database = createDatabase();
        provider = createProvider();
        if (mode == 1) {
            scanner = new MediaScanner(provider.getId(), database, false, false);
        } else if (mode == 2) {
            scanner = new MediaScanner(provider.getId(), database, false, true);
        } else {
            scanner = null;
        }
    }

    public void releaseResources() throws IOException {
        provider.release();
        database.shutdown();
    }

    @Override
    public void onDestroy() {
        try {
            releaseResources();
        } catch (IOException ex) {
            Log.e("UniversalReacherService", "Error stopping service.", ex);
        }
    }

    protected abstract Provider createProvider();

    protected abstract Database createDatabase();

    @Override
    public IBinder onBind(Intent intent) {
        // Each binding gets a new LocalBinder around this same service.
        return new LocalBinder(this);
    }

    @Override
    public Database getDatabase() {
        return database;
    }

    @Override
    public LatLngKey getLocation() {
        Location location = LocationUtils.getBestLocation((LocationManager) getSystemService(LOCATION_SERVICE), 60000, 100);
        if (location != null)
            return new LatLngKey(location.getLatitude(), location.getLongitude());
        // Null when no location is available.
        return null;
    }

    @Override
    public void addListener(Listener listener) {
        // Held weakly; entries whose listener was collected are dropped when the scan tasks
        // notify. The tasks walk the list under the same lock.
        synchronized (listeners) {
            listeners.add(new WeakReference(listener));
        }
    }

    @Override
    public void removeListener(Listener listener) {
        // Drops every entry of the listener, under the lock the scan tasks walk the list with.
        synchronized (listeners) {
            Iterator it = listeners.iterator();
            while (it.hasNext()) {
                if (((WeakReference) it.next()).get() == listener) {
                    it.remove();
                }
            }
        }
    }

    @Override
    public boolean refresh(int type) {
        // Only the caller that flips the flag from false starts a scan; PhotoScanTask clears it
        // when done.
        if (photoScanRunning.getAndSet(true)) {
            return false;
        }
        new Thread(new PhotoScanTask(this, type), "Photo Scanner").start();
        return true;
    }

    @Override
    public void scanFile(File pictureFile) throws IOException {
        // Needs a scanner, which only modes 1 and 2 create.
        scanner.addImage(pictureFile);
    }

    @Override
    public void scanVideo(File videoFile) throws IOException {
        scanner.addVideo(videoFile);
    }

    /**
     * Resolves place and country names for rows without them, one Geocoder request per row. The
     * request count and window start are kept in preferences, so the daily limit holds across
     * passes and service restarts.
     */
    void reverseGeocode() {
        if (Geocoder.isPresent()) {
            Geocoder decoder = new Geocoder(this, Locale.getDefault());
            SharedPreferences prefs = getSharedPreferences(
                "ReacherService", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // With nothing stored, the window starts now and the count at zero; both are written
            // back at once.
            long start = prefs.getLong("GeocoderRequestTime", System.currentTimeMillis());
            long count = prefs.getLong("GeocoderRequests", 0);
            editor.putLong("GeocoderRequestTime", start);
            editor.putLong("GeocoderRequests", count);
            editor.apply();

            // Fetches at most 2500 unresolved rows per pass.
            ObjectCursor    cursor = database.queryUnresolvedPlaces(2500);
            while (cursor.moveToNext()) {
                // Starts a new window once 24 hours have passed, or when the clock has moved back
                // that far, since the difference is taken as an absolute value.
                if (Math.abs(System.currentTimeMillis() - start) > 24 * 3600 * 1000) {
                    start = System.currentTimeMillis();
                    editor.putLong("GeocoderRequestTime", start);
                    count = 0;
                }
                // At most 2500 requests per 24-hour window; the pass stops before a request
                // beyond that.
                if (count >= 2500)
                    break;
                count++;
                editor.putLong("GeocoderRequests", count);
                // The count is saved before the request, so a request that fails still counts
                // against the limit.
                editor.apply();
                List<Address> results;
                try {
                    results = decoder.getFromLocation(cursor.getLatitude(), cursor.getLongitude(), 1);
                } catch (IOException ex) {
                    // An IOException from the geocoder ends the whole pass; the rows left stay
                    // unresolved for a later pass.
                    break;
                } catch (IllegalArgumentException ex) {
                    // Coordinates the geocoder rejects are treated as having no result.
                    results = new ArrayList<Address>(0);
                }
                String country = null;
                String place = null;
                if (results.size() > 0) {
                    place   = results.get(0).getLocality();
                    country = results.get(0).getCountryName();
                }
                // Missing names are stored as empty strings, never null.
                if (place == null)
                    place = "";
                if (country == null)
                    country = "";
                database.setPlace(cursor.getNodeId(), cursor.getObjectId(), place, country);
            }
            cursor.close();
        }
    }

    @Override
    public boolean isScanRunning() {
        return photoScanRunning.get();
    }

    protected boolean isGeocoding() {
        return geocoding.get();
    }
}
