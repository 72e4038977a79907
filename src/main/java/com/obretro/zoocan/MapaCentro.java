/*
 * Shows on a map each establishment of one town, taken from a JSON array passed in by the caller.
 * onCreate keeps the entries whose city matches the town and fills three parallel lists (name,
 * street, postal code plus town) that share an index. Once the map is ready, one background
 * geocoding task per index turns that address into a point. Its result centres the camera and adds
 * a marker titled with that index's name, retries with the town alone, or closes the screen if the
 * lookup failed. Tapping a marker's info window opens the detail screen for that name with the
 * same JSON.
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
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapaCentro extends Activity implements OnMapReadyCallback {

    /**
     * Set only in onMapReady; every GeocoderTask is started from there or from a task it started,
     * so the tasks find it set.
     */
    private GoogleMap map;
    String municipio;
    /**
     * Rebuilt for each index in onMapReady; after the loop it holds only the last query built.
     */
    String direccion1 = "";
    private MapView mapView;
    /**
     * Raw JSON array text from the caller, kept so the info-window handler can pass it on
     * unchanged.
     */
    String datos = null;
    /**
     * calle and munic run parallel to nombre: index i in all three describes one establishment.
     * munic joins postal code and town with a space, e.g. "35600 Puerto", and doubles as the
     * fallback query.
     */
    ArrayList<String> calle = new ArrayList<String>();
    ArrayList<String> munic = new ArrayList<String>();
    /**
     * Establishment names. Each labels the marker of its own establishment.
     */
    ArrayList<String> nombre = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set a layout
        setContentView(R.layout.mapacentro);

        final SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        Button volver = (Button) findViewById(R.id.b_inicio);

        // The label is the menu title MenuPrincipal stored under TITULO before opening this
        // branch.
        volver.setText(prefs.getString("TITULO", null));

        volver.setOnClickListener(new OnClickListener() {

            public void onClick(View arg0) {
                Intent intent = new Intent(MapaCentro.this, MenuPrincipal.class);
                startActivity(intent);
            }

        });

        Bundle extras = getIntent().getExtras();


        // Both extras are used without checks: the JSON is parsed below and municipio is
        // dereferenced in the filter.
        datos = extras.getString("datos");

        municipio = extras.getString("municipio");

        try {

            JSONArray jsonArray = new JSONArray(datos);

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObj = jsonArray.getJSONObject(i);

                // Exact, case-sensitive match against the caller's town; all three lists are
                // appended together so their indexes stay aligned.
                if(municipio.equals(jsonObj.getString("city"))) {
                    nombre.add(jsonObj.getString("name"));

                    calle.add(jsonObj.getString("address"));

                    munic.add(jsonObj.getString("postal_code")+" "+jsonObj.getString("city"));

                }



            }
        } catch (JSONException e) {
            // A missing key or bad entry ends the loop here; entries already added stay and still
            // get markers.
            System.out.println("ERROR: "+e.getMessage());
        }




        Toast toast1 = Toast.makeText(getApplicationContext(), "Cargando", Toast.LENGTH_SHORT);
        toast1.setGravity(Gravity.CENTER, 0, 0);
        toast1.show();

        // Gets the MapView from the XML layout and creates it
        mapView = (MapView) findViewById(R.id.idLocationMap);
        if (mapView != null) {
            // The MapView needs onCreate forwarded before getMapAsync; onMapReady then runs on the
            // main thread.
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
        map = googleMap;

        // One lookup per establishment: street and town first, the town alone if that finds nothing.
        for (int i = 0; i < nombre.size(); i++) {
            // Example: address "Calle Real 5", postal code "35600" and city "Puerto" give the
            // query "Calle Real 5 35600 Puerto".
            direccion1 = calle.get(i) + " " + munic.get(i);
            new GeocoderTask(i).execute(direccion1);
        }
    }





    public void onMapClick(LatLng point) {
        Log.e("mapa", "click");


    }



    // An AsyncTask class for accessing the GeoCoding Web Service
    private class GeocoderTask extends AsyncTask<String, Void, List<Address>> {

        // The index of the establishment this lookup is for, and the address it looks up.
        private final int i;
        /**
         * Holds the query this task ran, so onPostExecute can tell the full-address attempt from
         * the town-only retry.
         */
        private String direccion;

        GeocoderTask(int i) {
            this.i = i;
        }

        @Override
        protected List<Address> doInBackground(String... locationName) {
            Log.e("MENSAJE", "SALE");
            direccion = locationName[0];
            Geocoder geocoder = new Geocoder(getBaseContext());
            List<Address> addresses = null;


            try {

                // Asks for up to three matches and only the first is used; this blocking call is
                // why it runs off the main thread.
                addresses = geocoder.getFromLocationName(locationName[0], 3);

            } catch (IOException e) {
                // The list stays null, which onPostExecute treats as a failure and closes the
                // screen.
                e.printStackTrace();
            }
            return addresses;
        }

        @Override
        protected void onPostExecute(List<Address> addresses) {


            // Three outcomes: a match, an empty list (nothing found), or null (the lookup threw).
            if(addresses !=null && addresses.size()>0) {

                double latitude = addresses.get(0).getLatitude();
                double longitude = addresses.get(0).getLongitude();

                LatLng latLng = new LatLng(latitude, longitude);

                CameraPosition camPos = new CameraPosition.Builder()
                        .target(latLng)
                        .zoom(13)
                        .build();

                CameraUpdate camUpd = CameraUpdateFactory.newCameraPosition(camPos);

                // Every successful lookup moves the camera, so the view ends on whichever result
                // arrives last.
                map.animateCamera(camUpd);

                // Each marker gets its own establishment's name.
                map.addMarker(new MarkerOptions().position(latLng)
                        .title(nombre.get(i)).icon(BitmapDescriptorFactory.fromResource(R.drawable.ping)));


                // The map keeps a single info-window listener, so each success replaces it with an
                // identical one; the handler identifies the establishment only by the marker
                // title.
                map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick(Marker marker) {

                        Log.e("MENSAJE", marker.getTitle());
                        Intent intent = new Intent(MapaCentro.this, CentrosDetalles.class);

                        // CentrosDetalles receives the name as "centro" plus the full JSON, so it
                        // can look the entry up itself.
                        intent.putExtra("centro", marker.getTitle());
                        intent.putExtra("datos", datos);
                        startActivity(intent);


                    }

                });

            }else if(addresses !=null && addresses.size()==0) {

                // The town alone is tried once, after the street and town found nothing.
                if (!direccion.equals(munic.get(i))) {
                    // Same index, so a marker from the retry still carries this establishment's
                    // name.
                    new GeocoderTask(i).execute(munic.get(i));
                }
            } else {
                // Null means the geocoder threw; the whole map screen closes, including markers
                // already placed.
                finish();
            }
        }
    }
}
