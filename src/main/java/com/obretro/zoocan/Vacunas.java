/*
 * Lists the vaccinations carried in the "datos" extra of the starting intent as a two-column table
 * of caption and value. onCreate picks captions by device language and parses the extra as one
 * JSON object whose "vaxines" entry holds an array. It turns every vaccination into five rows in
 * mylist, and a SimpleAdapter subclass binds each row's "titulo" and "dato" to the two text views
 * of the tabla4 layout. A toast appears when no rows were built.
 */
package com.obretro.zoocan;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Vacunas extends ListActivity {

	/**
	 * Rows backing the list; each map holds a "titulo" caption and a "dato" value, and the adapter
	 * reads this field directly by position.
	 */
	ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
	ListView lv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vacunas);

		SharedPreferences preferences = getApplicationContext()
				.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
		Button inicio = (Button) findViewById(R.id.b_inicio);
		inicio.setText(preferences.getString("TITULO", null));
		inicio.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Vacunas.this, MenuPrincipal.class);
				startActivity(intent);
			}
		});

		// Recuperar la información pasada en el intent
		Bundle bundle = this.getIntent().getExtras();
		String datos = bundle.getString("datos");

		String type = "";
		String set = "";
		String clase = "";
		String fecha = "";

		String idioma = Locale.getDefault().getLanguage();
		if (idioma.equals("es")) {
			type = "Tipo: ";
			set = "Lote: ";
			clase = "Clase: ";
			fecha = "Fecha: ";
		} else if (idioma.equals("de")) {
			type = "Impfstofftyp: ";
			set = "Stapel: ";
			clase = "Klass: ";
			fecha = "Impfstoffe: ";
		} else {
			type = "Type: ";
			set = "Set: ";
			clase = "Class: ";
			fecha = "Vaxined at: ";
		}
		try {
			// The extra is wrapped in brackets so that a single JSON object can be read as element
			// 0 of an array; VacunasPro instead expects the extra to be an array already. The
			// "vaxines" field is then read as a string and parsed again as its own array.
			JSONArray jsonArray = new JSONArray("[" + datos + "]");
			JSONObject jsonData = jsonArray.getJSONObject(0);

			// Array de Vacunas
			JSONArray vaxines = new JSONArray(jsonData.getString("vaxines"));
			Log.e("VACUNAS", "NUM: " + vaxines.length());
			// The list is rebuilt only after "vaxines" parsed, so a failure before this point
			// leaves the empty list created with the field.
			mylist = new ArrayList<HashMap<String, String>>();

			for (int i = 0; i < vaxines.length(); i++) {
				JSONObject vac = vaxines.getJSONObject(i);
				// The date is cut at fixed positions, so "vaxined_at" must begin in YYYY-MM-DD
				// form; it becomes DD/MM/YYYY and anything after the tenth character is dropped.
				String anio = vac.getString("vaxined_at").substring(0, 4);
				String mes = vac.getString("vaxined_at").substring(5, 7);
				String dia = vac.getString("vaxined_at").substring(8, 10);
				String fechaMod = dia + "/" + mes + "/" + anio;

				// Each vaccination adds rows in the order date, type, class, lot, then a blank
				// separator, so two vaccinations give ten rows.
				HashMap<String, String> filaFecha = new HashMap<String, String>();
				filaFecha.put("titulo", fecha);
				filaFecha.put("dato", fechaMod);
				mylist.add(filaFecha);

				HashMap<String, String> filaTipo = new HashMap<String, String>();
				filaTipo.put("titulo", type);
				filaTipo.put("dato", vac.getString("type_of_vaxine"));
				mylist.add(filaTipo);

				HashMap<String, String> filaClase = new HashMap<String, String>();
				filaClase.put("titulo", clase);
				filaClase.put("dato", vac.getString("class_of_vaxine"));
				mylist.add(filaClase);

				HashMap<String, String> filaLote = new HashMap<String, String>();
				filaLote.put("titulo", set);
				filaLote.put("dato", vac.getString("set"));
				mylist.add(filaLote);

				HashMap<String, String> separador = new HashMap<String, String>();
				separador.put("titulo", " ");
				separador.put("dato", " ");
				mylist.add(separador);
			}
		}

		catch (JSONException e) {
			// A parse failure is only printed; rows added before the failing entry stay in the
			// list and are still shown.
			System.out.println("ERROR: " + e.getMessage());
		}

		// The list is empty when there are no vaccinations or when parsing failed before the first
		// one was added.
		if (mylist.size() <= 0) {
			Toast.makeText(Vacunas.this, "No hay resultados",
					Toast.LENGTH_LONG).show();
		}

		lv = getListView();

		setListAdapter(new SimpleAdapter(this, mylist, R.layout.tabla4,
				new String[] { "titulo", "dato" }, new int[] { R.id.t1, R.id.t2 }) {

			// Fills the two text views from mylist by position; a recycled view is reused and only
			// a missing one is inflated from tabla4.
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) { // y si tenemos alguno
					LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					convertView = inflater.inflate(R.layout.tabla4, null); // Volvamos a hinchar el View
				}

				((TextView) convertView.findViewById(R.id.t1)).setText(mylist
						.get(position).get("titulo"));
				((TextView) convertView.findViewById(R.id.t2)).setText(mylist
						.get(position).get("dato"));
				return convertView;
			}
		});

		lv.setTextFilterEnabled(true);
	}
}
