// Stand-in for Google Maps (com.google.android.gms.maps.GoogleMap): the Maps renderer can't run here.
// It keeps the map's state (type, camera, markers, polylines, listeners) and draws nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a MapFragment: only the members the app calls, plus getMarkers and getPolylines for
 * the host to see what the map would show.
 */
public final class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;
	public static final int MAP_TYPE_TERRAIN = 3;
	public static final int MAP_TYPE_HYBRID = 4;

	/**
	 * Told when the user drags a draggable marker.
	 */
	public interface OnMarkerDragListener {
		void onMarkerDragStart(Marker marker);
		void onMarkerDrag(Marker marker);
		void onMarkerDragEnd(Marker marker);
	}

	/**
	 * Told when the user taps a marker; true means the tap was handled.
	 */
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	private final UiSettings settings = new UiSettings();
	private int mapType = MAP_TYPE_NORMAL;
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);

	GoogleMap() {
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.apply(camera);
	}

	/**
	 * Without a renderer there is nothing to animate: the camera is moved at once.
	 */
	public void animateCamera(CameraUpdate update) {
		camera = update.apply(camera);
	}

	public float getMaxZoomLevel() {
		return 21;
	}

	public int getMapType() {
		return mapType;
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public UiSettings getUiSettings() {
		return settings;
	}

	public void setPadding(int left, int top, int right, int bottom) {
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(markers, options);
		markers.add(marker);
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(polylines, options);
		polylines.add(polyline);
		return polyline;
	}

	/**
	 * Nobody touches the stand-in's map, so the listener is never called from here; a host that
	 * plays a drag or a tap calls the listener itself.
	 */
	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
	}

	/**
	 * The markers on the map now.
	 */
	public List<Marker> getMarkers() {
		return markers;
	}

	/**
	 * The polylines on the map now.
	 */
	public List<Polyline> getPolylines() {
		return polylines;
	}
}
