/*
 * Told when an activity's bound storage service becomes available.
 */
package app.service;

import app.storage.Storage;

public interface ConnectionListener {

    void onServiceReady(Storage storage);
}
