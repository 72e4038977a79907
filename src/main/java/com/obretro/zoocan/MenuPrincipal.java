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

/**
 * Main menu. Each button saves its own label as "TITULO" before opening its screen, and the next
 * screens show it on their back button.
 */
public class MenuPrincipal extends Activity {

	SharedPreferences preferences;
	Editor editor;
	private Context context = null;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		setContentView(R.layout.menu_principal);

		final TextView m1 = (TextView) findViewById(R.id.t1);
		final TextView m2 = (TextView) findViewById(R.id.t2);
		final TextView m3 = (TextView) findViewById(R.id.t3);
		final TextView m4 = (TextView) findViewById(R.id.t4);


		// Two-letter ISO language code. Any language other than Spanish or German gets English
		// labels.
		String idioma = Locale.getDefault().getLanguage();



		context = getApplicationContext();

		// Obtenemos las preferencias
		preferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
		editor = preferences.edit();

		if(idioma.equals("es")) {
			m1.setText("Verificar Datos");
			m2.setText("Acceso Profesionales");
			m3.setText("Información");
			m4.setText("Clínicas");
		}else if(idioma.equals("de")){
			m1.setText("Angabe Nachweisen");
			m2.setText("Login");
			m3.setText("Rechtvorschriften");
			m4.setText("Kliniken");
		}else {
			m1.setText("Verify Data");
			m2.setText("Login");
			m3.setText("Information");
			m4.setText("Animal Clinics");
		}



		ImageView encabezado = (ImageView) findViewById(R.id.encabezado);

		ImageButton BT1 = (ImageButton) findViewById(R.id.verificar);
		ImageButton BT2 = (ImageButton) findViewById(R.id.que_es);
		ImageButton BT3 = (ImageButton) findViewById(R.id.centros);
		ImageButton BT4 = (ImageButton) findViewById(R.id.profesionales);

		Display display = getWindowManager().getDefaultDisplay();
		// Buttons are square, a quarter of the screen width each. On a 1080 px screen that is 270
		// px, plus 5 px margins on every side.
		int width = display.getWidth() / 4;


		LinearLayout.LayoutParams botones = new LinearLayout.LayoutParams(width, width);
		botones.setMargins(5, 5, 5, 5);
		BT1.setLayoutParams(botones);
		BT4.setLayoutParams(botones);

		BT2.setLayoutParams(botones);
		BT3.setLayoutParams(botones);




		// The header keeps a 2:1 ratio. A 1080 px wide screen gives a 1080 × 540 header.
		int img_height = display.getWidth() / 2;


		RelativeLayout.LayoutParams im = new RelativeLayout.LayoutParams(display.getWidth(), img_height);

		encabezado.setLayoutParams(im);


		BT1.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// commit() writes synchronously, so the title is stored before the next screen
				// reads it.
				editor.putString("TITULO", m1.getText().toString());
				editor.commit();
				Intent intent = new Intent(MenuPrincipal.this, Verificar.class);
				startActivity(intent);

			}
		});


		BT4.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// BT4 uses m2's label and opens VerificarPro.
				editor.putString("TITULO", m2.getText().toString());
				editor.commit();
				Intent intent = new Intent(MenuPrincipal.this, VerificarPro.class);
				startActivity(intent);

			}
		});




		BT2.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// BT2 uses m3's label. Textos gets "op" = "1" and request code 0.
				editor.putString("TITULO", m3.getText().toString());
				editor.commit();
				Intent intent = new Intent(MenuPrincipal.this, Textos.class);
				intent.putExtra("op", "1");
				startActivityForResult(intent, 0);

			}
		});

		BT3.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {

				// BT3 uses m4's label and leads to the island list.
				editor.putString("TITULO", m4.getText().toString());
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
