/*
 * Shows one address on a map as a single marker. onCreate reads the address and the marker title
 * from the intent extras and sets up the MapView; when the map is ready, one background geocoding
 * task resolves the address. A match centres the camera at zoom 13 and places the marker, an empty
 * result shows a "not found" toast, and a failed lookup closes the screen.
 */
package com.obretro.zoocan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.List;

public class Mapas extends Activity implements OnMapReadyCallback {

    private GoogleMap map;
    /**
     * Address text to geocode and the marker title, read from the extras "direccion" and "centro".
     */
    String direccion;
    String centro;
    private MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set a layout
        setContentView(R.layout.mapacentro);

        final SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        Button volver = (Button) findViewById(R.id.b_inicio);


        // The label comes from the TITULO preference that MenuPrincipal writes when a menu button
        // is pressed.
        volver.setText(prefs.getString("TITULO", null));

        volver.setOnClickListener(new OnClickListener() {

            public void onClick(View arg0) {
                // Opens a new main menu on top; this screen is not finished.
                Intent intent = new Intent(Mapas.this, MenuPrincipal.class);
                startActivity(intent);
            }

        });


        Bundle extras = getIntent().getExtras();


        // getExtras returns null when the starting intent carries no extras, and it is
        // dereferenced here without a check.
        direccion = extras.getString("direccion");

        centro = extras.getString("centro");


        Log.e("CALLE",direccion);


        Toast toast1 = Toast.makeText(getApplicationContext(), "Cargando", Toast.LENGTH_SHORT);
        toast1.setGravity(Gravity.CENTER, 0, 0);
        toast1.show();

        // Gets the MapView from the XML layout and creates it
        mapView = (MapView) findViewById(R.id.idLocationMap);
        if (mapView != null) {
            // onCreate must reach the MapView before getMapAsync; the ready callback then arrives
            // on the main thread.
            mapView.onCreate(savedInstanceState);
            mapView.getMapAsync(this);
        }
    }

    // The MapView is paused, resumed and released with the activity.
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The geocoding result draws on this map, so the lookup starts once the map is here.
        map = googleMap;
        new GeocoderTask().execute(direccion);
    }





    // An AsyncTask class for accessing the GeoCoding Web Service
    private class GeocoderTask extends AsyncTask<String, Void, List<Address>> {

        @Override
        protected List<Address> doInBackground(String... locationName) {

            Geocoder geocoder = new Geocoder(getBaseContext());
            List<Address> addresses = null;


            try {

                // Up to three candidates are requested and only the first is used; the call
                // blocks, so it runs in the background.
                addresses = geocoder.getFromLocationName(locationName[0], 3);

            } catch (IOException e) {
                // addresses stays null, which onPostExecute treats as a failed lookup.
                e.printStackTrace();
            }
            return addresses;
        }

        @Override
        protected void onPostExecute(List<Address> addresses) {


            // A non-empty list, an empty list and null lead to the three branches below.
            if(addresses !=null && addresses.size()>0) {

                double latitude = addresses.get(0).getLatitude();
                double longitude = addresses.get(0).getLongitude();

                LatLng latLng = new LatLng(latitude, longitude);

                CameraPosition camPos = new CameraPosition.Builder()
                        .target(latLng)
                        .zoom(13)
                        .build();

                CameraUpdate camUpd = CameraUpdateFactory.newCameraPosition(camPos);

                // Target and zoom 13 are applied together in one animated move.
                map.animateCamera(camUpd);

                map.addMarker(new MarkerOptions().position(latLng)
                        .title(centro).icon(BitmapDescriptorFactory.fromResource(R.drawable.ping)));

            }else if(addresses !=null && addresses.size()==0) {

                // Nothing was found; the screen stays open, showing the map without a marker.
                Toast toast1 = Toast.makeText(getApplicationContext(),"Dirección no encontrada", Toast.LENGTH_SHORT);
                toast1.setGravity(Gravity.CENTER, 0, 0);
                toast1.show();
            } else {

                // Null means the geocoder threw, so the screen is closed.
                finish();
            }
        }
    }
}
