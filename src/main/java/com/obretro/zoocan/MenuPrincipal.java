/*
 * Main menu with four image buttons, each opening one section. Captions are chosen from the device
 * language (Spanish, German, otherwise English), and each button saves its caption under TITULO in
 * shared preferences before starting its screen; the sections read it back as the label of their
 * return button. Button and header sizes are computed from the screen width.
 */
package com.obretro.zoocan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

public class MenuPrincipal extends Activity {

	SharedPreferences preferences;
	/**
	 * Editor shared by all four click handlers; it writes to the same MyPreferences file the other
	 * screens read.
	 */
	Editor editor;
	private Context context = null;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		setContentView(R.layout.menu_principal);

		final TextView tituloVerificar = (TextView) findViewById(R.id.t1);
		final TextView tituloProfesionales = (TextView) findViewById(R.id.t2);
		final TextView tituloInformacion = (TextView) findViewById(R.id.t3);
		final TextView tituloClinicas = (TextView) findViewById(R.id.t4);


		// Only the language code is compared, so Spanish or German in any region gets that
		// language.
		String idioma = Locale.getDefault().getLanguage();



		context = getApplicationContext();

		// Obtenemos las preferencias
		preferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
		editor = preferences.edit();

		if(idioma.equals("es")) {
			tituloVerificar.setText("Verificar Datos");
			tituloProfesionales.setText("Acceso Profesionales");
			tituloInformacion.setText("Información");
			tituloClinicas.setText("Clínicas");
		}else if(idioma.equals("de")){
			tituloVerificar.setText("Angabe Nachweisen");
			tituloProfesionales.setText("Login");
			tituloInformacion.setText("Rechtvorschriften");
			tituloClinicas.setText("Kliniken");
		}else {
			tituloVerificar.setText("Verify Data");
			tituloProfesionales.setText("Login");
			tituloInformacion.setText("Information");
			tituloClinicas.setText("Animal Clinics");
		}



		ImageView encabezado = (ImageView) findViewById(R.id.encabezado);

		ImageButton verificar = (ImageButton) findViewById(R.id.verificar);
		ImageButton informacion = (ImageButton) findViewById(R.id.que_es);
		ImageButton clinicas = (ImageButton) findViewById(R.id.centros);
		ImageButton profesionales = (ImageButton) findViewById(R.id.profesionales);

		Display display = getWindowManager().getDefaultDisplay();
		// A quarter of the screen width in pixels, used for both sides so the buttons are square;
		// on a 1080-pixel-wide screen each is 270 by 270, plus 5-pixel margins.
		int width = display.getWidth() / 4;


		// One LayoutParams object is shared by all four buttons, so they always get the same size.
		LinearLayout.LayoutParams botones = new LinearLayout.LayoutParams(width, width);
		botones.setMargins(5, 5, 5, 5);
		verificar.setLayoutParams(botones);
		profesionales.setLayoutParams(botones);

		informacion.setLayoutParams(botones);
		clinicas.setLayoutParams(botones);




		// The header spans the full width at half that height, e.g. 1080 by 540.
		int img_height = display.getWidth() / 2;


		RelativeLayout.LayoutParams im = new RelativeLayout.LayoutParams(display.getWidth(), img_height);

		encabezado.setLayoutParams(im);


		verificar.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				editor.putString("TITULO", tituloVerificar.getText().toString());
				// commit writes synchronously, so the title is stored before the next screen
				// starts and reads it.
				editor.commit();
				Intent intent = new Intent(MenuPrincipal.this, Verificar.class);
				startActivity(intent);

			}
		});


		profesionales.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				editor.putString("TITULO", tituloProfesionales.getText().toString());
				editor.commit();
				Intent intent = new Intent(MenuPrincipal.this, VerificarPro.class);
				startActivity(intent);

			}
		});




		informacion.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// Textos gets "op" = "1" and request code 0.
				editor.putString("TITULO", tituloInformacion.getText().toString());
				editor.commit();
				Intent intent = new Intent(MenuPrincipal.this, Textos.class);
				intent.putExtra("op", "1");
				startActivityForResult(intent, 0);

			}
		});

		clinicas.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {

				editor.putString("TITULO", tituloClinicas.getText().toString());
				editor.commit();
				Intent intent = new Intent(MenuPrincipal.this, Islas.class);
				startActivity(intent);

			}
		});


	}

	// Back is disabled on the main menu
	@Override
	public void onBackPressed() {

	}


}
