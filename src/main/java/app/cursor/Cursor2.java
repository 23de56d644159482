package app.cursor;

import eu.brisario.base.geo.LatLngKey;

public interface Cursor2 {

	public boolean moveToFirst();

	public void close();

	/**
	 * Returns a LatLngKey, not a NodeId.
	 */
	public LatLngKey getNodeId();

	
}
