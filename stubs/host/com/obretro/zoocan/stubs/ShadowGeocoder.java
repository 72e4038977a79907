/*
 * Stand-in for the device's geocoding service, which Robolectric doesn't have: a shadow of Geocoder
 * whose getFromLocationName answers from the place table stubs/data/places.json. Registered in
 * robolectric.properties.
 */
package com.obretro.zoocan.stubs;

import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Geocoder.class)
public class ShadowGeocoder {

	/** Up to maxResults places, in the table's order, whose name the text holds. */
	@Implementation
	protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
		List<Address> addresses = new ArrayList<Address>();
		try {
			JSONArray places = RegistryServer.read("places.json");
			for (int i = 0; i < places.length() && addresses.size() < maxResults; i++) {
				JSONObject place = places.getJSONObject(i);
				if (locationName.toLowerCase(Locale.ROOT).contains(place.getString("name").toLowerCase(Locale.ROOT))) {
					Address address = new Address(Locale.getDefault());
					address.setFeatureName(place.getString("name"));
					address.setLatitude(place.getDouble("lat"));
					address.setLongitude(place.getDouble("lng"));
					addresses.add(address);
				}
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		return addresses;
	}
}
