// Stand-in for Google Maps' Marker (com.google.android.gms.maps.model.Marker): the Maps renderer
// can't run here. A marker sits in its map's list until it is removed.
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * A marker on a map.
 */
public final class Marker {
	private final List<Marker> map;
	private final LatLng position;

	/**
	 * Made by GoogleMap.addMarker, which passes its list of markers.
	 */
	public Marker(List<Marker> map, MarkerOptions options) {
		this.map = map;
		this.position = options.position;
	}

	public LatLng getPosition() {
		return position;
	}

	public void remove() {
		map.remove(this);
	}
}
