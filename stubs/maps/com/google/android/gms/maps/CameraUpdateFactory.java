/*
 * Stand-in for Google Maps (play-services-maps), which draws only with Google Play services on a
 * device. It keeps what the app gives the map so that a check can read it, and draws nothing.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdateFactory {

	public static CameraUpdate newCameraPosition(CameraPosition position) {
		return new CameraUpdate(position);
	}
}
