/*
 * Shows one of three bundled text documents in a scrolling view, with three buttons that switch
 * among them and a home button that returns to the main menu. onCreate labels the buttons by
 * device language and wires each one to readTxt with index 1, 2 or 3. readTxt picks the raw
 * resource for that index in the same language and returns its contents as a string. The first
 * document is loaded when the screen opens.
 */
package com.obretro.zoocan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class Textos extends Activity {
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.textos);

		SharedPreferences preferences = getApplicationContext()
				.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
		Button inicio = (Button) findViewById(R.id.b_inicio);
		// The home button's caption comes from the "TITULO" entry of the shared "MyPreferences"
		// file, so it shows whatever title was last stored there.
		inicio.setText(preferences.getString("TITULO", null));
		inicio.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Textos.this, MenuPrincipal.class);
				startActivity(intent);
			}
		});

		final ScrollView sv = (ScrollView) findViewById(R.id.Scroll);
		final TextView tv = (TextView) findViewById(R.id.Texto);
		Button op1 = (Button) findViewById(R.id.op1);
		Button op2 = (Button) findViewById(R.id.op2);
		Button op3 = (Button) findViewById(R.id.op3);

		// Only the two-letter language code is compared, so any regional variant of Spanish or
		// German gets those labels and every other language gets English.
		String idioma = Locale.getDefault().getLanguage();
		if (idioma.equals("es")) {
			op1.setText("¿Qué es Zoocan?");
			op2.setText("Legislación");
			op3.setText("FAQ");
		} else if (idioma.equals("de")) {
			op1.setText("Was its Zoocan?");
			op2.setText("Rechtvorschriften");
			op3.setText("FAQ");
		} else {
			op1.setText("What is Zoocan?");
			op2.setText("Legislation");
			op3.setText("FAQ");
		}

		tv.setText(readTxt(1));
		op1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tv.setText(readTxt(1));
				// Scrolling back to the top keeps a newly chosen text from opening at the offset
				// left by the previous one.
				sv.scrollTo(0, 0);
			}
		});

		op2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tv.setText(readTxt(2));
				sv.scrollTo(0, 0);
			}
		});

		op3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tv.setText(readTxt(3));
				sv.scrollTo(0, 0);
			}
		});

	}

	/**
	 * Indexes 1, 2 and 3 match the op1, op2 and op3 buttons; the file is chosen by the same
	 * language test as the labels, so a text always appears in the language of its button
	 * captions.
	 */
	private String readTxt(int i) {
		String idioma = Locale.getDefault().getLanguage();

		InputStream inputStream = null;
		if (idioma.equals("es")) {
			switch (i) {
			case 1:
				inputStream = getResources().openRawResource(R.raw.zoocan);
				break;
			case 2:
				inputStream = getResources()
						.openRawResource(R.raw.legislacion);
				break;
			case 3:
				inputStream = getResources().openRawResource(R.raw.preguntas);
				break;
			}
		} else if (idioma.equals("de")) {
			switch (i) {
			case 1:
				inputStream = getResources().openRawResource(R.raw.zoocan_de);
				break;
			case 2:
				inputStream = getResources().openRawResource(
						R.raw.legislacion_de);
				break;
			case 3:
				inputStream = getResources()
						.openRawResource(R.raw.preguntas_de);
				break;
			}
		} else {
			switch (i) {
			case 1:
				inputStream = getResources().openRawResource(R.raw.zoocan_en);
				break;
			case 2:
				inputStream = getResources().openRawResource(
						R.raw.legislacion_en);
				break;
			case 3:
				inputStream = getResources()
						.openRawResource(R.raw.preguntas_en);
				break;
			}
		}

		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		int ctr;
		// The stream is copied one byte at a time until read returns -1; on an IOException the
		// bytes copied so far are still returned.
		try {
			ctr = inputStream.read();
			while (ctr != -1) {
				byteArrayOutputStream.write(ctr);
				ctr = inputStream.read();
			}
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// toString decodes the collected bytes with the platform's default charset.
		return byteArrayOutputStream.toString();
	}
}
