/*
 * Shows two fixed colleges, each with a call button and a map button. The labels, names and phone
 * texts follow the device language: Spanish, German or otherwise English. A call button stores its
 * college number in op, then runs call(), which maps op to the number to dial. When CALL_PHONE is
 * missing, the permission is requested and onRequestPermissionsResult re-runs call() with the same
 * op. A map button opens ColegiosMapas with "isla" set to 1 or 2, which picks the marker there.
 */
package com.obretro.zoocan;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Locale;

public class ColegiosDetalles extends Activity
{
	/**
	 * Holds 1 or 2 once a call button is pressed, and 0 before that. It is a field so the call
	 * made after a permission grant still knows which button started it.
	 */
	int op;
	
	public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
       setContentView(R.layout.colegiosdetalles);
       
       
  
	
		//BUSCAMOS EL TITULO GUARDADO
		SharedPreferences prefs = getApplicationContext().getSharedPreferences(
				"MyPreferences", Context.MODE_PRIVATE); 
		
		
		Button b_inicio = (Button)findViewById(R.id.b_inicio);
		b_inicio.setText(prefs.getString("TITULO", null));
		
		
		
		//BOTON INICIO
		b_inicio.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

		
				Intent myIntent = new Intent(ColegiosDetalles.this,MenuPrincipal.class);

				ColegiosDetalles.this.startActivity(myIntent);

			}
		});
		
		
	
			Button bnLlamar1 = (Button)findViewById(R.id.bnLlamar1);
			Button bnMapa1 = (Button)findViewById(R.id.bnMapa1);
			Button bnLlamar2 = (Button)findViewById(R.id.bnLlamar2);
			Button bnMapa2 = (Button)findViewById(R.id.bnMapa2);
			
			TextView nombre1 = (TextView)findViewById(R.id.nombre_centro1);
			TextView nombre2 = (TextView)findViewById(R.id.nombre_centro2);
			
			TextView telefono1 = (TextView)findViewById(R.id.telefono_centro1);
			TextView telefono2 = (TextView)findViewById(R.id.telefono_centro2);
			
			
			//IDIOMA MOVIL
			 String idioma = Locale.getDefault().getLanguage();
			 if(idioma.equals("es"))
			 {
				 bnLlamar1.setText("Llamar"); 
				 bnMapa1.setText("Mapa");
				 bnLlamar2.setText("Llamar"); 
				 bnMapa2.setText("Mapa");
				 
				 nombre1.setText("Colegio Oficial de Las Palmas");
				 nombre2.setText("Colegio Oficial de SC de Tenerife");
				 
				 // The numbers shown here are display text only; call() holds the numbers that are
				 // dialled. For the second college, only the first of the two shown numbers is
				 // dialled.
				 telefono1.setText("Teléfono: 555 000 111");
				 telefono2.setText("Teléfono: 555 000 222 - 555 000 333");
			 }
			 
			 else if(idioma.equals("de"))
			 {
				 bnLlamar1.setText("Anläuten"); 
				 bnMapa1.setText("Karte");
				 bnLlamar2.setText("Anläuten"); 
				 bnMapa2.setText("Karte");
				 
				 nombre1.setText("Offizielle Schule Las Palmas");
				 nombre2.setText("Offizielle Schule SC de Tenerife");
				 
				 telefono1.setText("Telefon: 555 000 111");
				 telefono2.setText("Telefon: 555 000 222 - 555 000 333");
			 }
			 
			 else
			 {
				 bnLlamar1.setText("Call"); 
				 bnMapa1.setText("Map");
				 bnLlamar2.setText("Call"); 
				 bnMapa2.setText("Map");
				 
				 nombre1.setText("Official College of Las Palmas");
				 nombre2.setText("Official College of SC de Tenerife");
				 
				 telefono1.setText("Phone: 555 000 111");
				 telefono2.setText("Phone: 555 000 222 - 555 000 333");
			 }
		
		
			//BOTON DE LLAMADA
			bnLlamar1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
					// Set before call() so the re-run after a grant dials this same college.
					op=1;
					ColegiosDetalles.this.call();
					

				}
			});
			
			
			//BOTON DE MAPA
			bnMapa1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					

					//ACTIVIDAD MAPAS
					Intent myintent = new Intent(ColegiosDetalles.this, ColegiosMapas.class);
					// ColegiosMapas reads this with getInt; 1 selects the first college's
					// position.
					myintent.putExtra("isla", 1);
					
					ColegiosDetalles.this.startActivity(myintent);
				
					
					
				}
			});
			
			
			
			//BOTON DE LLAMADA
				bnLlamar2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						
						op=2;
						ColegiosDetalles.this.call();
						

					}
				});
				
				
				//BOTON DE MAPA
				bnMapa2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						

						//ACTIVIDAD MAPAS
						Intent myintent = new Intent(ColegiosDetalles.this, ColegiosMapas.class);
						myintent.putExtra("isla", 2);
						
						ColegiosDetalles.this.startActivity(myintent);
					
						
						
					}
				});
			
			
			
       
    }

	
	
	//FUNCION LLAMAR DIRECTAMENTE
	private void call()
	{
		// Without the CALL_PHONE permission it is asked for first, and the call follows its grant.
		if (checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
		{
			requestPermissions(new String[] { Manifest.permission.CALL_PHONE }, 0);
			return;
		}
		
		String call = null;
		
		// op 1 and 2 select the first and second college's numbers.
		switch (op) {
		case 1:
			call = "555000111";
			break;
		case 2:
			call = "555000222";
			break;
		default:
			break;

		}
		
		
		String phoneNumber = "tel:"+call;
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(phoneNumber));
		startActivity(intent);
		
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// The request code is not checked. A grant re-runs call() with the stored op; a denial
		// does nothing.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
		{
			call();
		}
	}
	
	
	
	
	
}
