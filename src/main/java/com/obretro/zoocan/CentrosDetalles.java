/*
 * Shows one centre's details and offers call, e-mail and map actions for it. onCreate walks the
 * JSON array text from the intent. For each entry whose "name" equals the chosen centre, it fills
 * the views and stores telefono and direccion. The button listeners then read those fields or the
 * e-mail view's text. Calling goes through call(), which requests CALL_PHONE when it is missing
 * and is re-entered from onRequestPermissionsResult once the permission is granted. The phone
 * label follows the device language: Spanish, German or otherwise English.
 */
package com.obretro.zoocan;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CentrosDetalles extends Activity{

	
	ArrayList<String> mylist = new ArrayList<String>();

	String datos = null;

	String centro = null;
	
	String telefono;
	/**
	 * Filled from the matched entry. The call button dials telefono and the map button passes
	 * direccion.
	 */
	String direccion;
	
	public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
       setContentView(R.layout.centrosdetalles);
       
       //RECOGEMOS LOS DATOS
       Bundle extras = getIntent().getExtras();
       
       centro = extras.getString("centro");
       datos = extras.getString("datos");
               
       //LOS PONEMOS EN SUS CORRESPONDIENTE TEXTVIEW
       
   	   TextView nombre_centro = (TextView)findViewById(R.id.nombre_centro);
   	   final TextView txtDireccion = (TextView)findViewById(R.id.direccion_centro);
   	   final TextView txtTelefono = (TextView)findViewById(R.id.telefono_centro);
   	   // txtEmail must be final because the mail listener reads its text when clicked.
   	   final TextView txtEmail = (TextView)findViewById(R.id.email_centro);
   	   TextView txtWeb = (TextView)findViewById(R.id.web_centro);
   	   TextView txtObs = (TextView)findViewById(R.id.obs_centro);
       
       JSONArray json;
       int i;
       
       
       //IDIOMA MOVIL
       TextView ltelefono = (TextView)findViewById(R.id.l_telefono); 
       String idioma = Locale.getDefault().getLanguage();
      // getLanguage gives codes such as "es" or "de"; any other language gets the English label.
      if(idioma.equals("es"))
      {
   	   ltelefono.setText("Teléfono");
      }
      
      else if(idioma.equals("de"))
      {
   	   ltelefono.setText("Telefon");
      }
      
      else
      {
   	   ltelefono.setText("Phone");
      }
      
      
      
       
       
       
       try 
		{
			json = new JSONArray(datos);
			JSONObject centros;
			for(i=0;i<json.length();i++)
			{
			
			centros = json.getJSONObject(i);
			
			// The whole name must be equal. If several entries share it, each one overwrites the
			// views and fields, so the last one is what is shown.
			if(centro.equals(centros.getString("name")))
			{
				
				nombre_centro.setText(centros.getString("name"));
				// The parts are joined by spaces: "Calle 1", "35001" and "Ciudad" give "Calle 1
				// 35001 Ciudad".
				txtDireccion.setText(centros.getString("address")+" "+centros.getString("postal_code")+" "+centros.getString("city"));
				// With an emergency number, both are shown as "main - emergency"; only main_phone
				// is kept for dialling.
				if(centros.getString("emergency_phone").equals(""))
				{
					txtTelefono.setText(centros.getString("main_phone"));
				}
				else
				{
				txtTelefono.setText(centros.getString("main_phone")+" - "+centros.getString("emergency_phone"));
				}
				
			
				if(centros.getString("email").equals("")){
					// "-" is shown for an empty email. The mail button reads this view's text for
					// its mailto address, and leaves the address out for the "-".
					txtEmail.setText("-");
				}else{
				txtEmail.setText(centros.getString("email"));
				}
				
				if(centros.getString("web").equals("")){
					txtWeb.setText("-");
				}else{
				txtWeb.setText(centros.getString("web"));
				}
				
				txtObs.setText(centros.getString("schedule"));
				telefono = centros.getString("main_phone");
				direccion = centros.getString("address")+" "+centros.getString("postal_code")+" "+centros.getString("city");
				
			}
			

			}

		} catch (JSONException e) 
		{
		// getString throws for a missing key, which ends the loop; views already set keep their
		// text.
		System.out.println("ERROR: "+e.getMessage());
		}
		
		
		
		//BUSCAMOS EL TITULO GUARDADO
		SharedPreferences prefs = getApplicationContext().getSharedPreferences(
				"MyPreferences", Context.MODE_PRIVATE); 
		
		
		Button b_inicio = (Button)findViewById(R.id.b_inicio);
		b_inicio.setText(prefs.getString("TITULO", null));
		
		
		
		//BOTON INICIO
		b_inicio.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

		
				Intent myIntent = new Intent(CentrosDetalles.this,MenuPrincipal.class);

				CentrosDetalles.this.startActivity(myIntent);

			}
		});
		
		
		
			ImageButton b_llamar = (ImageButton)findViewById(R.id.b_llamar);
			ImageButton b_mapa = (ImageButton)findViewById(R.id.b_mapa);
			ImageButton b_correo = (ImageButton)findViewById(R.id.b_correo);
			
			
			//BOTON DE LLAMADA
			b_llamar.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					
					CentrosDetalles.this.call();
					

				}
			});
		
			
			
			//BOTON DE CORREO
			b_correo.setOnClickListener(new View.OnClickListener() {

			    public void onClick(final View v) {
			    	
			    	Intent i = new Intent(Intent.ACTION_SENDTO);
			        String email = txtEmail.getText().toString();
			        i.setData(Uri.parse("mailto:"+(email.equals("-") ? "" : email)));
			        try {
			            // When no app handles mailto, the ActivityNotFoundException is caught and
			            // a toast is shown instead.
			            startActivity(Intent.createChooser(i, "Enviar email usando..."));
			        } catch (ActivityNotFoundException ex) {
			            Toast.makeText(CentrosDetalles.this, "No hay clientes de email instalados", Toast.LENGTH_SHORT).show();
			        }
			        
			        
			    }
			});
			
			
			
			
			//BOTON DE MAPA
			b_mapa.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {


					//ACTIVIDAD MAPAS
					Intent myintent = new Intent(CentrosDetalles.this, Mapas.class);
					// Passes the same address text shown in the address view.
					myintent.putExtra("direccion", direccion);
					myintent.putExtra("centro", centro);
					
					CentrosDetalles.this.startActivity(myintent);

				}
			});
		
		
		
		
       
    }
	
	
	
	
	
	
	
	
	//FUNCION LLAMAR DIRECTAMENTE
	private void call()
	{
		// ACTION_CALL dials without a confirmation screen and needs the CALL_PHONE permission.
		// telefono is set only when a centre matched. Without the permission it is asked for first,
		// and the call follows its grant.
		if (checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
		{
			// The request returns at once; the answer arrives later in onRequestPermissionsResult
			// with request code 0.
			requestPermissions(new String[] { Manifest.permission.CALL_PHONE }, 0);
			return;
		}
		String phoneNumber = "tel:"+telefono;
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(phoneNumber));
		startActivity(intent);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// The request code is not checked. A grant re-runs call(), which now passes the permission
		// check; a denial does nothing.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
		{
			call();
		}
	}
	
	
}
