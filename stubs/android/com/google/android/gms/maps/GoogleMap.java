// Stand-in for the Google Maps Android API GoogleMap: keeps the camera position and the markers it is given.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
	private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();

	public void moveCamera(CameraUpdate update) {
		camera = update.apply(camera);
	}

	public void animateCamera(CameraUpdate update) {
		// Jumps at once, where the real map animates over time.
		moveCamera(update);
	}

	public void addMarker(MarkerOptions options) {
		markers.add(options);
	}

	public void clear() {
		markers.clear();
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	/** Markers on the map, oldest first (for tests). */
	public List<MarkerOptions> getMarkers() {
		return markers;
	}
}
