/*
 * Stand-in for Google Maps (play-services-maps), which draws only with Google Play services on a
 * device. It keeps what the app gives the map so that a check can read it, and draws nothing.
 */
package com.google.android.gms.maps.model;

public final class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
