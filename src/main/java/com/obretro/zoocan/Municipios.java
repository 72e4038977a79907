/*
 * Lists the towns of one island together with how many establishments each has. A background task
 * downloads a JSON array from one of two sources chosen by the island name, then onPostExecute
 * builds a sorted list of distinct towns on that island, counts entries per town and words the
 * count in the device language. Picking a town opens Centros with that town and the downloaded
 * JSON, so the next screen filters the same data without another request. A progress dialog covers
 * the wait and is dismissed on success or on a connection error.
 */
package com.obretro.zoocan;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Municipios extends ListActivity {


    /**
     * Raw response text, written in doInBackground and read in onPostExecute and in the click
     * handler.
     */
    String datos = null;
    /**
     * Island name from the extras; it must be upper case, since it is compared with the uppercased
     * island field of each entry.
     */
    String isla;
    ProgressDialog pd;
    ListView lv;
    /**
     * One map per row with keys "municipio" and "num", the same keys the adapter binds to t1 and
     * t2.
     */
    ArrayList<HashMap<String, String>> mylist;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.municipios);

        // wait dialog
        pd = ProgressDialog.show(Municipios.this, null, "Cargando...");
        new BackGround().execute("");


        final SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        Button volver = (Button) findViewById(R.id.b_inicio);




        volver.setText(prefs.getString("TITULO", null));

        volver.setOnClickListener(new OnClickListener() {

            public void onClick(View arg0) {
                Intent intent = new Intent(Municipios.this, MenuPrincipal.class);
                startActivity(intent);
            }

        });

    }


    private class BackGround extends AsyncTask<Object, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(Object... param) {

            Bundle extras = getIntent().getExtras();
            isla = extras.getString("isla");

            Log.e("ISLA", isla);

            String uri = "";

            // These three island names select the first source; any other island selects the
            // second.
            if (isla.equals("GRAN CANARIA") || isla.equals("FUERTEVENTURA") || isla.equals("LANZAROTE")) {
                uri = "https://presa.registry.example/api/establishments.json?limit=999";
            }else {
                uri = "https://tfe.registry.example/desktopmodules/establecimientos/establishments.ashx";
            }

            try {
                // On an IOException the task is cancelled, and onCancelled reports it.
                datos = XMLfunctions.getXML(uri);
            } catch (IOException e1) {
                e1.printStackTrace();
                // A cancelled task skips onPostExecute, so the list code never runs without a
                // response.
                cancel(false);
                return null;
            }

            Log.e("RESPUESTA", datos);

            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            Log.e("MENSAJE", "FINIQUITO");

            mylist = new ArrayList<HashMap<String, String>>();

            //tratamos el JSON ----------------------------

            JSONArray jsonArray = null;
            List<String> municipios = new ArrayList<String>();
            try {
                jsonArray = new JSONArray(datos);

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObj = jsonArray.getJSONObject(i);


                    // A town is kept once, and only if the entry's island, uppercased, equals
                    // isla; e.g. "Gran Canaria" matches "GRAN CANARIA".
                    if(!municipios.contains(jsonObj.getString("city"))) {
                        if(isla.equals(jsonObj.getString("island").toUpperCase())) {
                            municipios.add(jsonObj.getString("city"));
                        }
                    }



                }
            } catch (JSONException e) {
                // A bad entry ends the scan; towns found so far are still listed.
                System.out.println("ERROR: "+e.getMessage());
            }

            // String natural order compares character codes, so case and accents affect where a
            // town lands.
            Collections.sort(municipios);

            for (int x = 0; x < municipios.size(); x++) {

                HashMap<String, String> temp = new HashMap<String, String>();

                String mun = municipios.get(x);

                temp.put("municipio", mun);

                // The count checks only the town name, not the island, across every entry in the
                // array.
                int numero=0;

                // jsonArray is non-null here: towns are only collected after it was parsed.
                for (int i = 0; i < jsonArray.length(); i++) {

                    try {

                        JSONObject jsonObj = jsonArray.getJSONObject(i);

                        if(mun.equals(jsonObj.getString("city"))) {
                            numero++;
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                String idioma = Locale.getDefault().getLanguage();

                if(idioma.equals("es")) {
                    // Zero and one take the singular form, e.g. "0 clínica" and "1 clínica", while
                    // 3 gives "3 clínicas".
                    if(numero<2) {
                        temp.put("num", String.valueOf(numero) + " clínica");
                    }else {
                        temp.put("num", String.valueOf(numero) + " clínicas");
                    }
                }else if(idioma.equals("de")){

                    if(numero<2) {
                        temp.put("num", String.valueOf(numero) + " klinik");
                    }else {
                        temp.put("num", String.valueOf(numero) + " kliniken");
                    }


                }else {
                    if(numero<2) {
                        temp.put("num", String.valueOf(numero) + " clinic");
                    }else {
                        temp.put("num", String.valueOf(numero) + " clinics");
                    }

                }

                mylist.add(temp);

            }

            // Getting Layout

            lv = getListView();

            // mapping xml-layout data to list objects
            SimpleAdapter adapter = new SimpleAdapter(Municipios.this,
                    mylist, R.layout.tabla2, new String[]{"municipio",
                            "num"}, new int[]{R.id.t1, R.id.t2});
            setListAdapter(adapter);

            // Lets typed text narrow the rows of the list.
            lv.setTextFilterEnabled(true);

            // click list item event
            lv.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> a, View v, int position,
                                        long id) {

                    Intent intent = new Intent(Municipios.this, Centros.class);
                    // The town name comes from the row's map and travels with the whole JSON.
                    intent.putExtra("municipio",
                            mylist.get(position).get("municipio"));

                    intent.putExtra("datos", datos);


                    startActivity(intent);
                }
            });

            pd.dismiss();

        }

        @Override
        protected void onCancelled() {
            // Runs in place of onPostExecute when doInBackground cancelled the task after a failed
            // download.
            Toast.makeText(Municipios.this,"Error de conexión", Toast.LENGTH_SHORT).show();
            pd.dismiss();
        }
    }
}
