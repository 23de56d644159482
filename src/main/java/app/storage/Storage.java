package app.storage;

import app.database.Database;
import eu.brisario.base.geo.LatLngKey;

import java.io.File;
import java.io.IOException;

/**
 * save and load both take the storage directory and report failures as IOException.
 */
public interface Storage {


	public boolean supports(int feature);

	public void save(File storageDir) throws IOException;

	public void load(File storageDir) throws IOException;

	public boolean isReady();

	public void register(Listener listener);

	public LatLngKey getConfig();

	public Database getDatabase();

}
