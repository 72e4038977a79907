/*
 * Signs a user in to the registry with HTTP Basic credentials and, on success, remembers them and
 * opens VerificarPro1. onCreate prefills the fields from the stored "USER" and "PASS" entries, the
 * exit button deletes them, and the send button opens a progress dialog and starts BackGround. The
 * task fetches the account endpoint and keeps the status code and body in fields. onPostExecute
 * decides by the status code alone, while onCancelled covers a failed request.
 */
package com.obretro.zoocan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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

public class VerificarPro extends Activity {

	/**
	 * respuesta and statusCode are written by doInBackground and read afterwards on the UI thread.
	 */
	String respuesta;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	ProgressDialog pd;
	EditText TxtUser, TxtPass;
	int statusCode;
	private Context context = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verificarpro);

		context = getApplicationContext();
		preferences = context.getSharedPreferences("MyPreferences",
				Context.MODE_PRIVATE);

		Button inicio = (Button) findViewById(R.id.b_inicio);
		inicio.setText(preferences.getString("TITULO", null));
		inicio.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(VerificarPro.this, MenuPrincipal.class);
				startActivity(intent);
			}
		});

		ImageButton salir = (ImageButton) findViewById(R.id.b_salir);
		salir.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each removal is committed separately; after both, the next visit to this screen
				// starts with empty fields.
				preferences.edit().remove("USER").commit();
				preferences.edit().remove("PASS").commit();
				
				Intent intent = new Intent(VerificarPro.this, MenuPrincipal.class);
				startActivity(intent);
			}
		});

		Button enviar = (Button) findViewById(R.id.enviarpro);
		String idioma = Locale.getDefault().getLanguage();
		if (idioma.equals("es")) {
			enviar.setText("Enviar");
		} else if (idioma.equals("de")) {
			enviar.setText("Senden");
		} else {
			enviar.setText("Send");
		}

		TxtUser = (EditText) findViewById(R.id.TxtUser);
		TxtPass = (EditText) findViewById(R.id.TxtPass);

		// The password is filled only when a user name is stored, since the two are saved and
		// removed together.
		if (preferences.getString("USER", null) != null) {
			TxtUser.setText(preferences.getString("USER", null));
			TxtPass.setText(preferences.getString("PASS", null));
		}

		enviar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unlike Verificar, empty fields are not checked; an empty pair is sent and judged
				// by the server's status code.
				pd = ProgressDialog.show(VerificarPro.this, null, "Cargando...");
				new BackGround().execute("");
			}
		});
	}

	private class BackGround extends AsyncTask<Object, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(Object... params) {
			String usuario = TxtUser.getText().toString();
			String clave = TxtPass.getText().toString();
			
			StringBuffer buffer = new StringBuffer("");
			BufferedReader reader = null;
			HttpResponse response = null;

			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet();
				httpGet.setURI(new URI("https://registry.example/api/me.json"));
				// BasicScheme.authenticate builds the Authorization header from user and password
				// encoded as UTF-8; false marks it as a server header, not a proxy one.
				httpGet.addHeader(BasicScheme.authenticate(
						new UsernamePasswordCredentials(usuario,
								clave), "UTF-8", false));
				response = httpClient.execute(httpGet);
				InputStream inputStream = response.getEntity().getContent();

				reader = new BufferedReader(new InputStreamReader(inputStream));

				// Lines are rejoined with "\n", so the body keeps its line breaks and gains a
				// trailing one.
				String linea = reader.readLine();
				while (linea != null) {
					buffer.append(linea);
					buffer.append("\n");
					linea = reader.readLine();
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

			// Without a response (e.g. no connection) the status stays 0; the task is cancelled then
			statusCode = response != null ? response.getStatusLine().getStatusCode() : 0;
			respuesta = buffer.toString();
			Log.e("RESPUESTA", statusCode + "");
			return null;
		}

		protected void onPostExecute(Boolean resultado) {
			Log.e("MENSAJE", "FINIQUITO");
			Log.e("LONGITUD", respuesta.length() + "");
			// Only 200 or 201 counts as success; any other code, such as 401, shows the "Datos
			// erróneos" toast. The body length is logged but plays no part in the decision.
			if (statusCode == HttpStatus.SC_OK || statusCode == HttpStatus.SC_CREATED) {
				// The typed values are stored only after the server accepted them, so the prefill
				// on the next visit holds the last pair that worked.
				editor = preferences.edit();
				editor.putString("USER", TxtUser.getText().toString());
				editor.putString("PASS", TxtPass.getText().toString());
				editor.commit();

				
				Intent intent = new Intent(VerificarPro.this, VerificarPro1.class);		
				startActivity(intent);
			} else {
				Toast mensaje = Toast.makeText(getApplicationContext(),
						"Datos erróneos", Toast.LENGTH_SHORT);
				// Centers the toast both ways with zero offsets.
				mensaje.setGravity(Gravity.CENTER_VERTICAL
						| Gravity.CENTER_HORIZONTAL, 0, 0);
				mensaje.show();
			}
			pd.dismiss();
		}

		protected void onCancelled() {
			Toast.makeText(VerificarPro.this, "Error de conexión",
					Toast.LENGTH_SHORT).show();
			pd.dismiss();
		}
	}
}
