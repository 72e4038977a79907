/*
 * Stand-in for Google Maps (play-services-maps), which draws only with Google Play services on a
 * device. It keeps what the app gives the map so that a check can read it, and draws nothing.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

	/** Where the last camera update moved the map; null until one is given. */
	public CameraPosition cameraPosition;
	public final List<Marker> markers = new ArrayList<Marker>();
	private OnInfoWindowClickListener onInfoWindowClickListener;

	public void animateCamera(CameraUpdate update) {
		cameraPosition = update.position;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		onInfoWindowClickListener = listener;
	}

	/** What a tap on the marker's info window does on a device. */
	public void clickInfoWindow(Marker marker) {
		if (onInfoWindowClickListener != null) {
			onInfoWindowClickListener.onInfoWindowClick(marker);
		}
	}

	public interface OnInfoWindowClickListener {

		void onInfoWindowClick(Marker marker);
	}
}
