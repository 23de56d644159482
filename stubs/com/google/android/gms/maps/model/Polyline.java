// Stand-in for Google Maps' Polyline (com.google.android.gms.maps.model.Polyline): the Maps renderer
// can't run here. A polyline sits in its map's list until it is removed.
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * A line through points on a map.
 */
public final class Polyline {
	private final List<Polyline> map;
	private final List<LatLng> points;

	/**
	 * Made by GoogleMap.addPolyline, which passes its list of polylines.
	 */
	public Polyline(List<Polyline> map, PolylineOptions options) {
		this.map = map;
		this.points = options.points;
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public void remove() {
		map.remove(this);
	}
}
