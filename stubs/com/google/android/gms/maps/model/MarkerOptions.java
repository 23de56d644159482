// Stand-in for Google Maps' MarkerOptions (com.google.android.gms.maps.model.MarkerOptions): the
// Maps library can't be had here.
package com.google.android.gms.maps.model;

/**
 * What GoogleMap.addMarker places.
 */
public final class MarkerOptions {
	LatLng position;
	boolean draggable;
	String title;
	String snippet;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		this.snippet = snippet;
		return this;
	}
}
