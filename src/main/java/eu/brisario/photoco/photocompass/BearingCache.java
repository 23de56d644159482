/*
 * Caches compass bearings from one observer location to object coordinates, keyed by LatLngKey.
 * Setting a location that is not equal to the previous one drops every cached bearing, because
 * each bearing depends on where the observer stands.
 */
package eu.brisario.photoco.photocompass;

import android.location.Location;

import eu.brisario.base.geo.LatLngKey;

import java.util.HashMap;
import java.util.Map;

class BearingCache
{
	private Location lastLocation = null;

	private final Map<LatLngKey, Float> bearings;

	BearingCache()
	{
		bearings = new HashMap();
	}

	void setLocation(Location location)
	{
		if (location.equals(lastLocation))
			return;
		lastLocation = location;
		bearings.clear();
	}

	public Float getBearing(LatLngKey key)
	{
		return bearings.get(key);
	}

	public void putBearing(LatLngKey key, float bearing)
	{
		bearings.put(key, bearing);
	}
}
