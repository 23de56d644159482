/*
 * Binder handed to local clients so they can reach the storage service object directly.
 */
package app.service;

import android.os.Binder;

import app.storage.Storage;

public class LocalBinder extends Binder {
    private final Storage service;

    LocalBinder(Storage service) {
        this.service = service;
    }

    public Storage getService() {
        return service;
    }
}
