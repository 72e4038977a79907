/*
 * Looks up an animal by chip code and document number and, when the registry answers with enough
 * text, opens Datos with both values. The send button runs a BackGround task only when both fields
 * are filled. The task builds a query URL and stores the reply in respuesta, and onPostExecute or
 * onCancelled then reacts on the UI thread and closes the progress dialog opened by the click.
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
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;
import java.util.Locale;

public class Verificar extends Activity {

	/**
	 * Written by doInBackground and read by onPostExecute; it stays null when no reply was
	 * obtained.
	 */
	String respuesta = null;
	ProgressDialog pd;
	EditText TxtChip, TxtDNI;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verificar);

		SharedPreferences preferences = getApplicationContext()
				.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
		Button inicio = (Button) findViewById(R.id.b_inicio);
		inicio.setText(preferences.getString("TITULO", null));
		inicio.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Verificar.this, MenuPrincipal.class);
				startActivity(intent);
			}
		});

		Button enviar = (Button) findViewById(R.id.enviar);
		String idioma = Locale.getDefault().getLanguage();
		if (idioma.equals("es")) {
			enviar.setText("Enviar");
		} else if (idioma.equals("de")) {
			enviar.setText("Senden");
		} else {
			enviar.setText("Send");
		}

		TxtChip = (EditText) findViewById(R.id.TxtChip);
		TxtDNI = (EditText) findViewById(R.id.TxtDNI);

		enviar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty input does nothing: no dialog is opened and no request is sent.
				if (!TxtChip.getText().toString().equals("")
						&& !TxtDNI.getText().toString().equals("")) {
					pd = ProgressDialog.show(Verificar.this, null, "Cargando...");
					new BackGround().execute("");
				}
			}
		});
	}

	private class BackGround extends AsyncTask<Object, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(Object... params) {

			// Both values are percent-encoded, so spaces or '&' in them cannot break the query
			// string.
			String url = "https://registry.example/api/animals/find?code="
					+ Uri.encode(TxtChip.getText().toString())
					+ "&document_id="
					+ Uri.encode(TxtDNI.getText().toString()) + "&format=json";

			try {
				respuesta = XMLfunctions.getXML(url);
			} catch (IOException e) {
				e.printStackTrace();
				// onCancelled reports the connection error, and no earlier answer is taken as found.
				cancel(false);
			}
			return null;
		}

		protected void onPostExecute(Boolean resultado) {
			Log.e("MENSAJE", "FINIQUITO");
			// A reply of 50 characters or fewer counts as not found, e.g. a 30-character body
			// shows the "Animal no encontrado" toast. Only the two inputs are passed on, not the
			// reply itself.
			if (respuesta != null && respuesta.length() > 50) {
				Intent intent = new Intent(Verificar.this, Datos.class);
				intent.putExtra("chip", TxtChip.getText().toString());
				intent.putExtra("dni", TxtDNI.getText().toString());
				startActivityForResult(intent, 0);
			} else {
				Toast.makeText(Verificar.this, "Animal no encontrado",
						Toast.LENGTH_SHORT).show();
			}
			// Dismissing here and in onCancelled closes the dialog on either path, since a
			// cancelled task gets onCancelled instead of onPostExecute.
			pd.dismiss();
		}

		protected void onCancelled() {
			Toast.makeText(Verificar.this, "Error de conexión",
					Toast.LENGTH_SHORT).show();
			pd.dismiss();
		}
	}
}
