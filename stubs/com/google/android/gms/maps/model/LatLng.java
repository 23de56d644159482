// Stand-in for Google Maps' LatLng (com.google.android.gms.maps.model.LatLng): the Maps library
// can't be had here.
package com.google.android.gms.maps.model;

/**
 * A point in degrees.
 */
public final class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
