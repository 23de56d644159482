package app.cursor;

import eu.brisario.base.geo.LatLngKey;

public interface Cursor2 {

	public boolean moveToFirst();

	public void close();

	/**
	 * Returns the row's coordinates, or null when it has none.
	 */
	public LatLngKey getLatLng();

	
}
