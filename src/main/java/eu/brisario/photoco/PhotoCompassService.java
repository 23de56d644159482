package eu.brisario.photoco;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.loader.SqliteObjectStore;
import app.service.ConnectionHolder;
import app.service.ReacherService;
import app.storage.Listener;
import app.database.Database;
import app.core.NodeId;
import app.core.Provider;
import eu.brisario.base.codec.Hex;

public class PhotoCompassService extends ReacherService implements Listener {

	private volatile boolean unbound = false;

	public PhotoCompassService() {
		super(1, true);
		// Registers this service as its own listener, so onRecordsChanged and onRecordsUpdated can
		// stop it once it is unbound.
		addListener(this);
	}

	@Override
	protected Provider createProvider() {
		// Reuse the stored node ID, or create one and store it.
		final SharedPreferences prefs = getSharedPreferences("ReacherService", Context.MODE_PRIVATE);
		// The node ID is stored as a hex string in "ReacherService". Decoding it on later starts
		// keeps the ID the same.
		final String id = prefs.getString("nodeID", null);
		ConnectionHolder holder;
		if (id != null) {
			holder = new ConnectionHolder(new NodeId(Hex.decode(id)));
		} else {
			final NodeId nodeID = new NodeId(1);
			final SharedPreferences.Editor editor = prefs.edit();
			// The ID is stored through toString, which must give the hex form that Hex.decode
			// reads back.
			editor.putString("nodeID", nodeID.toString());
			editor.apply();
			holder = new ConnectionHolder(nodeID);
		}
		return holder;
	}

	@Override
	protected Database createDatabase() {
		return new SqliteObjectStore(this, 8, false);
	}

	/**
	 * Stops the unbound service when it is no longer geocoding.
	 */
	@Override
	public void onRecordsChanged() {
		// The service only stops itself while unbound, once geocoding is over.
		if (unbound) {
			if (!isGeocoding()) {
				stopSelf();
			}
		}
	}

	/**
	 * Stops the unbound service when no scan runs.
	 */
	@Override
	public void onRecordsUpdated() {
		if (unbound) {
			if (!isScanRunning()) {
				stopSelf();
			}
		}
	}

	/**
	 * Stops the service if it is neither scanning nor geocoding.
	 */
	@Override
	public boolean onUnbind(final Intent intent) {
		super.onUnbind(intent);
		// Returning true makes Android call onRebind on a later bind.
		unbound = true;
		if (!isScanRunning() && !isGeocoding()) {
			stopSelf();
		}
		return true;
	}

	/**
	 * Marks the service as bound again.
	 */
	@Override
	public void onRebind(final Intent intent) {
		super.onRebind(intent);
		// Clearing the flag keeps onRecordsChanged and onRecordsUpdated from stopping a bound service.
		unbound = false;
	}

}
