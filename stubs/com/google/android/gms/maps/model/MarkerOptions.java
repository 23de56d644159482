// Stand-in for Google Maps' MarkerOptions (com.google.android.gms.maps.model.MarkerOptions): the
// Maps library can't be had here.
package com.google.android.gms.maps.model;

/**
 * What GoogleMap.addMarker places; only the position is kept, since nothing is drawn.
 */
public final class MarkerOptions {
	LatLng position;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		return this;
	}

	public MarkerOptions title(String title) {
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		return this;
	}
}
