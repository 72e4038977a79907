/*
 * Shows the fixed island names as a list and turns a tap into a Municipios screen with the chosen
 * name in the "isla" extra. onCreate also labels b_inicio with the title saved under "TITULO" in
 * MyPreferences and makes it return to MenuPrincipal. It labels the colleges button by the device
 * language before that button opens ColegiosDetalles. The tapped position indexes ISLAS directly,
 * so the adapter and the array must stay the same list in the same order.
 */
package com.obretro.zoocan;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.util.Locale;

/**
 * The seven islands. A tap opens the island's municipalities; the button opens the official
 * colleges.
 */
public class Islas extends ListActivity {

	/** In upper case, as Municipios compares them with the registry's islands. */
	static final String[] ISLAS = { "GRAN CANARIA", "FUERTEVENTURA", "LANZAROTE", "TENERIFE",
			"LA PALMA", "LA GOMERA", "EL HIERRO" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.islas);

		SharedPreferences preferences = getApplicationContext()
				.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
		Button inicio = (Button) findViewById(R.id.b_inicio);
		inicio.setText(preferences.getString("TITULO", null));
		inicio.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Islas.this, MenuPrincipal.class);
				startActivity(intent);
			}
		});

		Button colegios = (Button) findViewById(R.id.b_colegios);
		// Only Spanish and German get their own label; every other language falls back to English.
		String idioma = Locale.getDefault().getLanguage();
		if (idioma.equals("es")) {
			colegios.setText("Colegios Oficiales");
		} else if (idioma.equals("de")) {
			colegios.setText("Offizielle Schulen");
		} else {
			colegios.setText("Official Colleges");
		}
		colegios.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Islas.this, ColegiosDetalles.class);
				startActivity(intent);
			}
		});

		setListAdapter(new ArrayAdapter<String>(this, R.layout.tabla1, ISLAS));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(Islas.this, Municipios.class);
		// ISLAS[position] matches the tapped row because the adapter was built from this same
		// array.
		intent.putExtra("isla", ISLAS[position]);
		startActivity(intent);
	}
}
