// Stand-in for Google Maps' CameraUpdate (com.google.android.gms.maps.CameraUpdate): the Maps
// renderer can't run here. It holds a new camera target or a whole camera position.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * A camera change made by CameraUpdateFactory.
 */
public final class CameraUpdate {
	private final LatLng target;
	private final CameraPosition position;

	CameraUpdate(LatLng target, CameraPosition position) {
		this.target = target;
		this.position = position;
	}

	/**
	 * A new target keeps zoom, tilt and bearing of the given camera.
	 */
	CameraPosition apply(CameraPosition camera) {
		return position != null ? position : new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing);
	}
}
