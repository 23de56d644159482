// Stand-in for Google Maps' PolylineOptions (com.google.android.gms.maps.model.PolylineOptions): the
// Maps library can't be had here.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * What GoogleMap.addPolyline draws: its points in order (colour and width go unused, since
 * nothing is drawn).
 */
public final class PolylineOptions {
	final List<LatLng> points = new ArrayList<LatLng>();

	public PolylineOptions add(LatLng point) {
		points.add(point);
		return this;
	}

	public PolylineOptions color(int color) {
		return this;
	}

	public PolylineOptions width(float width) {
		return this;
	}
}
