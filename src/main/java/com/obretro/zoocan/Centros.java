/*
 * Lists the centres in one municipality. The launching intent supplies "datos", the JSON array
 * text of all centres, and "municipio". onCreate keeps the entries whose "city" equals municipio
 * and shows their names. A row tap hands the chosen name and the full, unfiltered datos to
 * CentrosDetalles, which looks the centre up by that name. The map button hands datos and
 * municipio to MapaCentro.
 */
package com.obretro.zoocan;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Centros extends ListActivity{


	ListView lv;
	ArrayList<HashMap<String, String>> mylist;
	/**
	 * Holds every centre, not only the listed ones; it is forwarded unchanged to the next screens.
	 */
	String datos = null;
	String municipio;
	
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.centros);

		//RECOGEMOS LOS DATOS
		Bundle extras = getIntent().getExtras();
		datos = extras.getString("datos");
		municipio = extras.getString("municipio");
		
		
		//Metemos los datos en el HashMap
		
		
		mylist = new ArrayList<HashMap<String, String>>();

		JSONArray json;
		int i;
		try 
		{
			json = new JSONArray(datos);
			JSONObject centros;
			for(i=0;i<json.length();i++)
			{
			HashMap<String, String> item = new HashMap<String, String>();
			centros = json.getJSONObject(i);
			
			//ASOCIAMOS EL MUNICIPIO CON ESTE CENTRO
			if(municipio.equals(centros.getString("city")))
			{
				// The city match is exact and case-sensitive, so "Telde" does not match "telde".
				// Every row stores the same id of "1".
				item.put("centro",centros.getString("name"));
				item.put("id","1");
				mylist.add(item);
			}
			
			}

		} catch (JSONException e) {
		// A malformed entry or missing key ends the loop, and the rows matched before it are still
		// listed.
		System.out.println("ERROR: "+e.getMessage());
		}
		
		
		
		lv = getListView();
		SimpleAdapter adapter = new SimpleAdapter(this, mylist, R.layout.tabla1,new String[] {"centro"},new int[] {R.id.t1});

		setListAdapter(adapter);
		lv.setTextFilterEnabled(true);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> a, View v,
					int position, long id) {

				Intent myintent = new Intent(Centros.this, CentrosDetalles.class);
				// The centre name is the key CentrosDetalles matches against the full data, so the
				// name must be passed exactly as read.
				myintent.putExtra("centro", mylist.get(position).get("centro"));
				myintent.putExtra("datos", datos);
				Centros.this.startActivity(myintent);
				
		    }
		});

		
		
		//BUSCAMOS EL TITULO GUARDADO
		SharedPreferences prefs = getApplicationContext().getSharedPreferences(
				"MyPreferences", Context.MODE_PRIVATE); 
		
		
		Button b_inicio = (Button)findViewById(R.id.b_inicio);
		b_inicio.setText(prefs.getString("TITULO", null));
		
		
		
		//BOTON INICIO
		b_inicio.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

		
				Intent myIntent = new Intent(Centros.this,MenuPrincipal.class);

				Centros.this.startActivity(myIntent);

			}
		});
		
		
		ImageButton b_mapa = (ImageButton)findViewById(R.id.b_mapa);
		

		
		
		//BOTON DE MAPA DE TODOS LOS CENTROS
		b_mapa.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				
				//ACTIVIDAD MAPAS
				Intent myintent = new Intent(Centros.this, MapaCentro.class);
				myintent.putExtra("datos", datos);
				myintent.putExtra("municipio", municipio);
				
				
				Centros.this.startActivityForResult(myintent, 0);

			}
		});
		
		
		//FIN ONCREATE
	}
	
	
	
	
	
	
	
	
}
