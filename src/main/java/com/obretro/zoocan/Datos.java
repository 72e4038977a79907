package com.obretro.zoocan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The animal Verificar found, loaded again from the registry with the "chip" and "dni" extras.
 * Its button opens the animal's vaccinations with the registry's answer.
 */
public class Datos extends Activity {

	ProgressDialog pd;
	/** Raw answer of the registry, written by the background task. */
	String respuesta;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.datos);

		SharedPreferences preferences = getApplicationContext()
				.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
		Button inicio = (Button) findViewById(R.id.b_inicio);
		inicio.setText(preferences.getString("TITULO", null));
		inicio.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Datos.this, MenuPrincipal.class);
				startActivity(intent);
			}
		});

		Button vacunas = (Button) findViewById(R.id.b_vacunas);
		String idioma = Locale.getDefault().getLanguage();
		if (idioma.equals("es")) {
			vacunas.setText("Vacunas");
		} else if (idioma.equals("de")) {
			vacunas.setText("Impfungen");
		} else {
			vacunas.setText("Vaccines");
		}
		vacunas.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Datos.this, vacunas());
				intent.putExtra("datos", respuesta);
				startActivity(intent);
			}
		});

		pd = ProgressDialog.show(this, null, "Cargando...");
		new BackGround().execute("");
	}

	/** Asks the registry for the animal with this chip whose owner has this document id. */
	String descargar(Bundle extras) throws Exception {
		return XMLfunctions.getXML("https://registry.example/api/animals/find?code="
				+ Uri.encode(extras.getString("chip")) + "&document_id="
				+ Uri.encode(extras.getString("dni")) + "&format=json");
	}

	/** The registry answers with the animal itself. */
	JSONObject animal(String respuesta) throws JSONException {
		return new JSONObject(respuesta);
	}

	/** The screen that reads this registry's answer for the vaccinations. */
	Class<?> vacunas() {
		return Vacunas.class;
	}

	private class BackGround extends AsyncTask<Object, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(Object... params) {
			try {
				respuesta = descargar(getIntent().getExtras());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Boolean resultado) {
			try {
				JSONObject animal = animal(respuesta);
				((TextView) findViewById(R.id.nombre_animal)).setText(animal.getString("name"));
				((TextView) findViewById(R.id.chip_animal)).setText(animal.getString("code"));
				((TextView) findViewById(R.id.especie_animal)).setText(animal.getString("species"));
				((TextView) findViewById(R.id.raza_animal)).setText(animal.getString("breed"));
			} catch (Exception e) {
				System.out.println("ERROR: " + e.getMessage());
			}
			pd.dismiss();
		}
	}
}
