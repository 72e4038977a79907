/*
 * Lists the animals registered to one owner, fetched from a web registry. onCreate shows a
 * progress dialog and starts a BackGround task. That task reads the owner id and credentials from
 * the launching intent, sends an authenticated GET and leaves the raw body in respuesta. If no
 * response stream was opened, the task is cancelled and onCancelled reports it. Otherwise
 * onPostExecute parses the body, shows the owner name and binds one row per animal. A tap opens
 * DatosPro with that animal's code.
 */
package com.obretro.zoocan;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Animales extends ListActivity{


	ListView lv;
	ProgressDialog pd;
	/**
	 * Written by doInBackground on the worker thread and read by onPostExecute, which AsyncTask
	 * runs on the UI thread only after doInBackground returns.
	 */
	String respuesta;
	/**
	 * The adapter wraps this same list, so a row position is also an index into it for the click
	 * handler.
	 */
	ArrayList<HashMap<String, String>> mylist;
	
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		
		
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.animales);

		// Dismissed only in onPostExecute or onCancelled, whichever the task reaches.
		pd = ProgressDialog.show(this, null, "Cargando...");
		new BackGround().execute("");
		
		
		//BUSCAMOS EL TITULO GUARDADO
		SharedPreferences prefs = getApplicationContext().getSharedPreferences(
				"MyPreferences", Context.MODE_PRIVATE); 
		
		
		Button b_inicio = (Button)findViewById(R.id.b_inicio);
		b_inicio.setText(prefs.getString("TITULO", null));
		
		
		
		//BOTON INICIO
		b_inicio.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

		
				Intent myIntent = new Intent(Animales.this,MenuPrincipal.class);

				Animales.this.startActivity(myIntent);

			}
		});
		
		
	}
	


	//COROTINA
	private class BackGround extends AsyncTask<Object, Integer, Boolean> 
	{

		@Override
		protected Boolean doInBackground(Object... params) 
		{

			//RECOGEMOS EL EXTRA
			Bundle extras = getIntent().getExtras();
			// dnipro is appended to the query string as it is, without URL encoding.
			String dni = extras.getString("dnipro");
			String user	= extras.getString("user");
			String pass	= extras.getString("pass");

			
			// URL DE ACCESO
			String strURL = "https://petregistry.example/api/owners.json?document_id="+dni;
			
			//Construimos la respuesta con un buffer
			StringBuffer respuesta = new StringBuffer("");
			BufferedReader reader = null;
			try 
			{
				
				//Creamos el HttpClient, ponemos el nombre y pass en el header y lanzamos la petición
                HttpClient httpclient = new DefaultHttpClient();

                HttpGet request = new HttpGet();

                request.setURI(new URI(strURL));
                
                
                // Builds a Basic Authorization header from user and pass in UTF-8; false marks it
                // as a server header, not a proxy one.
                Header bs = BasicScheme.authenticate(new UsernamePasswordCredentials(user, pass),"UTF-8", false);
                request.addHeader(bs);

                
                //CON esto obtenemos el inputStream
                InputStream inputStream = httpclient.execute(request).getEntity().getContent();
				
                reader = new BufferedReader(new InputStreamReader(inputStream));
                
				String line = reader.readLine();
				
				// A newline is re-added after each line, so a one-line body ends with a trailing
				// newline.
				while (line != null) 
				{
				 respuesta.append(line);
				 respuesta.append("\n");
				 line = reader.readLine();
				}
				
			} 
			
			catch (Exception ex) 
			{
				
				if(reader != null)
				{
					
					try 
					{
						reader.close();
					} 
				
					catch (IOException e) 
					{
					}
					
					Animales.this.respuesta = respuesta.toString();
					
					return null;
					
				}
				// Without a reader the registry was never reached: onCancelled reports it.
				cancel(false);
	
			}
			
			finally
			{
				// Runs on every path. When a reader exists, its return replaces any return from
				// the try or catch, so the text read so far is saved here.
				if(reader != null)
				{
					
					try 
					{
						reader.close();
					} 
				
					catch (IOException e) 
					{
					}
					
					Animales.this.respuesta = respuesta.toString();
					
					return null;
					
				}
			}
			
			// Reached only when no reader was created. respuesta becomes the empty string, and
			// because cancel was called, onCancelled runs instead of onPostExecute.
			Animales.this.respuesta = respuesta.toString();
			return null;

		}
		
		
		
		
		
		@Override
		protected void onPostExecute(Boolean result) 
		{
			
			JSONArray json;
			int i;
			TextView nombre = (TextView)findViewById(R.id.nombre_pro);
			mylist = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> item;
			
			
			try 
			{
				// Brackets turn the single owner object into an array:
				// {"name":"A","current_animals":[...]} becomes an array of length 1.
				json = new JSONArray("["+respuesta+"]");
				JSONObject animales;
				
				for(i=0;i<json.length();i++)
				{
					animales = json.getJSONObject(i);
					nombre.setText(animales.getString("name"));
					String array = animales.getString("current_animals");
					
					// From here json and i refer to the animals array. Each element gives a map
					// whose "animal" is shown and whose "code" is passed on a tap.
					json = new JSONArray(array);
				
					
					for(i=0;i<json.length();i++)
					{
						item = new HashMap<String, String>();
						animales = json.getJSONObject(i);
						item.put("animal",animales.getString("name"));
						item.put("code",animales.getString("code"));
						mylist.add(item);
					}
				}
					


			} 
			
			catch (JSONException e) 
			{
				System.out.println("ERROR: "+e.getMessage());
			}
			
			
			//COMPROBACION DE ANIMALES
			//---------------------------
			if(mylist.size()<=0)
			{
				// This activity is not finished, and the code below still binds the empty list and
				// dismisses the dialog.
				Toast.makeText(Animales.this, "No hay resultados", Toast.LENGTH_LONG).show();
				
				Animales.this.startActivity(new Intent(Animales.this, VerificarPro1.class));
			    
				
			}
			
			
			//CARGAMOS LOS ANIMALES
			
			
			lv = getListView();
			SimpleAdapter adapter = new SimpleAdapter(Animales.this, mylist, R.layout.tabla1,new String[] {"animal"},new int[] {R.id.t1});
			setListAdapter(adapter);
			
			
			lv.setTextFilterEnabled(true);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				

				public void onItemClick(AdapterView<?> a, View v,
						int position, long id) {

					Bundle extras = getIntent().getExtras();
					String user	= extras.getString("user");
					String pass	= extras.getString("pass");
					
					Intent myintent = new Intent(Animales.this, DatosPro.class);
					myintent.putExtra("chip", mylist.get(position).get("code"));
					myintent.putExtra("user", user);
					myintent.putExtra("pass", pass);
					Animales.this.startActivityForResult(myintent, 0);
					
					
			    }
			});
			
			
		
			
			pd.dismiss();
		}
		
		
		
		
		/**
		 * Runs instead of onPostExecute after cancel(false), so the list is left unbound.
		 */
		protected void onCancelled()
		{
			
			
			Toast.makeText(Animales.this, "Error de conexión", Toast.LENGTH_SHORT).show();
			pd.dismiss();
			
			
		}
		
		
	}
	





	
}
