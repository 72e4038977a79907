/*
 * Stand-in for Google Maps (play-services-maps), which draws only with Google Play services on a
 * device. It keeps what the app gives the map so that a check can read it, and draws nothing.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	/** The map this view hands to its callbacks. */
	public final GoogleMap map = new GoogleMap();

	/** The last of the activity's lifecycle calls handed on: "created", "resumed", "paused" or "destroyed". */
	public String state;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onCreate(Bundle savedInstanceState) {
		state = "created";
	}

	public void onResume() {
		state = "resumed";
	}

	public void onPause() {
		state = "paused";
	}

	public void onDestroy() {
		state = "destroyed";
	}

	/** Hands the map to the callback on the main thread, once the current work there is done. */
	public void getMapAsync(final OnMapReadyCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onMapReady(map);
			}
		});
	}
}
