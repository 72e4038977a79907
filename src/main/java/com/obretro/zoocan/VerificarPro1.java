/*
 * Looks up a pet by chip code or an owner by document number in a remote registry, then opens the
 * matching screen. onCreate reads stored credentials and a title from shared preferences and wires
 * the two buttons. On send it starts one of two background tasks, chosen by whether the chip field
 * has text. Each task sends an authenticated GET and stores the HTTP status and body in activity
 * fields; its UI-thread callback then either shows a not-found toast or starts the next activity
 * with the query and credentials.
 */
package com.obretro.zoocan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;

public class VerificarPro1 extends Activity {


	/**
	 * Shown by the send click before either task starts and dismissed in onPostExecute or
	 * onCancelled, so it must be assigned before execute runs.
	 */
	ProgressDialog pd;
	/**
	 * Written on the background thread and read in onPostExecute; 0 when no response arrived,
	 * which the status check treats as not found.
	 */
	int statusCode;
	String respuesta;
	/**
	 * Read in onCreate and null when the preferences hold no entry; used for both tasks' request
	 * headers and passed on to the next screen.
	 */
	String user;
	String pass;

	EditText TxtChipPro, TxtDNIPro;


	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verificarpro1);

		SharedPreferences settings = getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
		user=settings.getString("USER",null);				
		pass=settings.getString("PASS",null);


		final Button inicio = (Button) findViewById(R.id.b_inicio);
		// Label comes from the stored TITULO preference, which is null when unset.
		inicio.setText(settings.getString("TITULO", null));

		inicio.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Perform action on click
				Intent iPost1 = new Intent(VerificarPro1.this,MenuPrincipal.class);
				VerificarPro1.this.startActivity(iPost1);
			}
		});


		final Button siguiente = (Button) findViewById(R.id.enviarpro1);

		// The device locale's language code picks the label; for example, a German locale gives de
		// and Senden, and anything other than es or de falls back to English.
		String idioma = Locale.getDefault().getLanguage();
		if(idioma.equals("es")){
			siguiente.setText("Enviar");//Spanish
		}else if(idioma.equals("de")){
			siguiente.setText("Senden");//German
		}else{
			siguiente.setText("Send");//English
		}

		TxtChipPro = (EditText) this.findViewById(R.id.TxtChipPro);
		TxtDNIPro = (EditText) this.findViewById(R.id.TxtDNIPro);

		siguiente.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Perform action on click
				if(TxtChipPro.length()>0){
					pd = ProgressDialog.show(VerificarPro1.this, null,"Cargando...");
					new BackGroundChip().execute("");
				}else{
					pd = ProgressDialog.show(VerificarPro1.this, null,"Cargando...");
					new BackGroundDNI().execute("");
				}
			}
		});

	}

	private class BackGroundChip extends AsyncTask<Object, Integer, Boolean> {


		@Override
		protected Boolean doInBackground(Object... arg0) {

			// Uri.encode escapes the typed code so characters such as spaces or & cannot break the
			// query string.
			String url="https://petregistry.example/api/pets.json?code="+Uri.encode(TxtChipPro.getText().toString());

			StringBuffer buffer = new StringBuffer("");
			BufferedReader reader = null;
			HttpResponse response=null;

			try {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet();
				get.setURI(new URI(url));
				// Builds a Basic auth header from the stored credentials and sends it with the
				// first request rather than waiting for a challenge.
				get.addHeader(BasicScheme.authenticate(new UsernamePasswordCredentials(user, pass),"UTF-8", false));
				response = client.execute(get);
				InputStream content = response.getEntity().getContent();
				reader = new BufferedReader(new InputStreamReader(content));
				String line = null;
				// A newline is appended after each line so the body keeps its line breaks.
				while ((line = reader.readLine()) != null) {
					buffer.append(line);
					buffer.append("\n");
				}

			} catch (Exception e) {
				// The registry could not be reached: onCancelled reports the connection error.
				cancel(false);
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
					}
				}
			}
			// No response means the request never reached the server
			statusCode = response != null ? response.getStatusLine().getStatusCode() : 0;
			respuesta=buffer.toString();
			Log.e("RESPUESTA", respuesta);
			return null;
		}

		/**
		 * Runs on the UI thread only when doInBackground was not cancelled; the result is always
		 * null, so the decision rests on statusCode alone.
		 */
		protected void onPostExecute(Boolean result) {	
			// Only 200 or 201 counts as found.
			if (statusCode != HttpStatus.SC_OK && statusCode != HttpStatus.SC_CREATED){
				Toast.makeText(VerificarPro1.this, "CHIP no encontrado", Toast.LENGTH_SHORT).show();
			}else{
				Intent iPost = new Intent(VerificarPro1.this,DatosPro.class);	
				iPost.putExtra("chip", TxtChipPro.getText().toString());
				iPost.putExtra("user", user);
				iPost.putExtra("pass", pass);
				// Chip, user and password travel as extras to the details screen.
				VerificarPro1.this.startActivityForResult(iPost, 0);
			}
			pd.dismiss();
		}

		@Override
		protected void onCancelled() {
			Toast.makeText(VerificarPro1.this, "Error de conexi\u00f3n", Toast.LENGTH_SHORT).show();
			pd.dismiss();
		}

	}
	/**
	 * Same flow as the chip task, but it queries owners by document number and opens the animal
	 * list on success.
	 */
	private class BackGroundDNI extends AsyncTask<Object, Integer, Boolean> {


		@Override
		protected Boolean doInBackground(Object... arg0) {

			String url="https://petregistry.example/api/owners.json?document_id="+Uri.encode(TxtDNIPro.getText().toString());

			StringBuffer buffer = new StringBuffer("");
			BufferedReader reader = null;
			HttpResponse response=null;


			try {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet();
				get.setURI(new URI(url));
				get.addHeader(BasicScheme.authenticate(new UsernamePasswordCredentials(user, pass),"UTF-8", false));
				response = client.execute(get);
				InputStream content = response.getEntity().getContent();
				reader = new BufferedReader(new InputStreamReader(content));
				String line = null;
				while ((line = reader.readLine()) != null) {
					buffer.append(line);
					buffer.append("\n");
				}

			} catch (Exception e) {
				// The registry could not be reached: onCancelled reports the connection error.
				cancel(false);
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
					}
				}
			}

			// No response means the request never reached the server
			statusCode = response != null ? response.getStatusLine().getStatusCode() : 0;
			respuesta=buffer.toString();
			Log.e("RESPUESTA", respuesta);
			return null;
		}

		protected void onPostExecute(Boolean result) {	
			// Accepts 200 or 201 as the chip task does; any other status shows DNI no encontrado
			// even when the server returned a body.
			if (statusCode != HttpStatus.SC_OK && statusCode != HttpStatus.SC_CREATED){
				Toast.makeText(VerificarPro1.this, "DNI no encontrado", Toast.LENGTH_SHORT).show();
			}else{
				Intent iPost = new Intent(VerificarPro1.this,Animales.class);	
				iPost.putExtra("dnipro", TxtDNIPro.getText().toString());
				iPost.putExtra("user", user);
				iPost.putExtra("pass", pass);
				VerificarPro1.this.startActivityForResult(iPost, 0);
			}
			pd.dismiss();
		}

		@Override
		protected void onCancelled() {
			Toast.makeText(VerificarPro1.this, "Error de conexi\u00f3n", Toast.LENGTH_SHORT).show();
			pd.dismiss();
		}

	}
}
