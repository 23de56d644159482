// Stand-in for Google Maps' UiSettings (com.google.android.gms.maps.UiSettings): the Maps renderer
// can't run here. It only keeps the switches.
package com.google.android.gms.maps;

/**
 * The map's controls and gestures.
 */
public final class UiSettings {
	private boolean compass = true;
	private boolean zoomControls = true;
	private boolean gestures = true;

	UiSettings() {
	}

	public void setCompassEnabled(boolean enabled) {
		compass = enabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControls = enabled;
	}

	public void setAllGesturesEnabled(boolean enabled) {
		gestures = enabled;
	}
}
