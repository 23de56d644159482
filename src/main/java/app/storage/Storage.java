package app.storage;

import app.database.Database;
import eu.brisario.base.geo.LatLngKey;

import java.io.File;
import java.io.IOException;

/**
 * scanFile and scanVideo both take the file to scan and report failures as IOException.
 */
public interface Storage {


	public boolean refresh(int mode);

	public void scanVideo(File videoFile) throws IOException;

	public void scanFile(File pictureFile) throws IOException;

	public boolean isScanRunning();

	public void addListener(Listener listener);

	public void removeListener(Listener listener);

	public LatLngKey getLocation();

	public Database getDatabase();

}
