/*
 * Stand-in for Google Maps (play-services-maps), which draws only with Google Play services on a
 * device. It keeps what the app gives the map so that a check can read it, and draws nothing.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
