/*
 * Shows a map with a marker on one of two colleges. onCreate reads "isla" from the intent, starts
 * the MapView with the saved state and asks for the map asynchronously. onMapReady then moves the
 * camera to the chosen college at zoom 12 and places a marker there; any other value leaves the
 * map untouched. The lifecycle methods keep the MapView in step with the activity, and the title
 * button opens MenuPrincipal.
 */
package com.obretro.zoocan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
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

public class ColegiosMapas extends Activity implements OnMapReadyCallback {


	
	private MapView mapView;
	private GoogleMap map;
	int isla;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapacentro);

		
		//MENSAJE TOAST AL INICIO
		Toast toast1 = Toast.makeText(getApplicationContext(),
				"Cargando", Toast.LENGTH_SHORT);

		toast1.setGravity(Gravity.CENTER, 0, 0);
		toast1.show(); 
		

		//RECIBIMOS EL EXTRA
		Bundle extras = getIntent().getExtras();
		// getInt gives 0 when "isla" is absent, which reaches the default branch with no marker.
		// The value is set before getMapAsync, so onMapReady sees it.
		isla = extras.getInt("isla");
		
		
		// *** IMPORTANT ***
		// MapView requires that the Bundle you pass contain _ONLY_ MapView
		// SDK
		// objects or sub-Bundles.
		mapView = (MapView) findViewById(R.id.idLocationMap);
		if (mapView != null) {
			// The MapView must receive onCreate, with the activity's saved state, before
			// getMapAsync is called.
			mapView.onCreate(savedInstanceState);
		
			mapView.getMapAsync(this);
		}

		// Logged at error level on every creation.
		Log.e("MENSAJE","ENTRA");
		
		
		
		
			
		//BUSCAMOS EL TITULO GUARDADO
		SharedPreferences prefs = getApplicationContext().getSharedPreferences(
				"MyPreferences", Context.MODE_PRIVATE); 
		
		
		Button b_inicio = (Button)findViewById(R.id.b_inicio);
		b_inicio.setText(prefs.getString("TITULO", null));
		
		
		
		//BOTON INICIO
		b_inicio.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

		
				Intent myIntent = new Intent(ColegiosMapas.this,MenuPrincipal.class);

				ColegiosMapas.this.startActivity(myIntent);

			}
		});
		
		
		
		
		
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

		switch (isla) {
		//LAS PALMAS
		case 1:
			
			LatLng latLng = new LatLng(28.116654, -15.421672);
			CameraUpdate yourLocation = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
		            .target(latLng)  // Sets the center of the map
		            .zoom(12)
		            .build());
			
			// animateCamera moves gradually to the target at zoom 12 instead of jumping there.
			map.animateCamera(yourLocation);
			
			// The marker uses the ping drawable as its icon and is titled with the college name.
			map.addMarker(new MarkerOptions()
			.position(latLng)
			.title("Colegio de Las Palmas")
			.icon(BitmapDescriptorFactory.fromResource(R.drawable.ping)));
			
			break;
		//TENERIFE
		case 2:
			LatLng latLng2 = new LatLng(28.470276, -16.261139);
			CameraUpdate yourLocation2 = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
		            .target(latLng2)  // Sets the center of the map
		            .zoom(12)
		            .build());
			
			map.animateCamera(yourLocation2);
			map.addMarker(new MarkerOptions()
			.position(latLng2)
			.title("Colegio de SC de Tenerife")
			.icon(BitmapDescriptorFactory.fromResource(R.drawable.ping)));
			
			
			
			break;

		// Any other isla, including 0, leaves the camera and markers unchanged.
		default:
			break;
		}

		
		
		

	}
	
	
	
	
	
	
	
	
	

}
