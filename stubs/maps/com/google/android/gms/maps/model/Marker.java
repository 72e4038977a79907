/*
 * Stand-in for Google Maps (play-services-maps), which draws only with Google Play services on a
 * device. It keeps what the app gives the map so that a check can read it, and draws nothing.
 */
package com.google.android.gms.maps.model;

public final class Marker {

	/** Where the marker stands. */
	public final LatLng position;
	private final String title;

	public Marker(MarkerOptions options) {
		position = options.position;
		title = options.title;
	}

	public String getTitle() {
		return title;
	}
}
