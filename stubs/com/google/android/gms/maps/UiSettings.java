// Stand-in for Google Maps' UiSettings (com.google.android.gms.maps.UiSettings): the Maps renderer
// can't run here, so its switches have nothing to switch.
package com.google.android.gms.maps;

/**
 * The map's controls and gestures.
 */
public final class UiSettings {
	UiSettings() {
	}

	public void setCompassEnabled(boolean enabled) {
	}

	public void setZoomControlsEnabled(boolean enabled) {
	}

	public void setAllGesturesEnabled(boolean enabled) {
	}
}
