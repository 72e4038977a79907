package com.obretro.zoocan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.obretro.zoocan.stubs.RegistryServer;

import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the screen tests share: open a screen, wait for its background work, read what it hands on. */
final class Pantallas {

	static final String CHIP = "941000024680135";
	static final String DNI = "12345678Z";
	static final String USER = "vet.triana";
	static final String PASS = "Podenco-35";

	/** Opens the screen in this language, with the title "Inicio" saved and these extras. */
	static <T extends Activity> T abrir(String idioma, Class<T> pantalla, Object... extras) throws Exception {
		RegistryServer.start();
		return crear(idioma, pantalla, extras);
	}

	/** Opens the screen as abrir does, but leaves the registries as they are (up or stopped). */
	static <T extends Activity> T crear(String idioma, Class<T> pantalla, Object... extras) {
		Locale.setDefault(new Locale(idioma));
		RuntimeEnvironment.getApplication().getSharedPreferences("MyPreferences", 0).edit()
				.putString("TITULO", "Inicio").commit();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), pantalla);
		for (int i = 0; i < extras.length; i += 2) {
			if (extras[i + 1] instanceof Integer) {
				intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
			} else {
				intent.putExtra((String) extras[i], (String) extras[i + 1]);
			}
		}
		return Robolectric.buildActivity(pantalla, intent).setup().get();
	}

	/** Runs the main thread until the condition holds, while the background tasks work. */
	static void esperar(BooleanSupplier hecho) throws InterruptedException {
		for (int i = 0; !hecho.getAsBoolean(); i++) {
			assertTrue("timed out", i < 1500);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	static void pulsar(Activity pantalla, int id) {
		pantalla.findViewById(id).performClick();
	}

	static String texto(Activity pantalla, int id) {
		return ((TextView) pantalla.findViewById(id)).getText().toString();
	}

	/** The next screen the activity asked for; it must be of this class. */
	static Intent siguiente(Activity pantalla, Class<?> clase) {
		Intent intent = shadowOf(pantalla).getNextStartedActivity();
		assertEquals(clase.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** b_inicio shows the saved title and goes back to the main menu. */
	static void inicio(Activity pantalla) {
		assertEquals("Inicio", texto(pantalla, R.id.b_inicio));
		pulsar(pantalla, R.id.b_inicio);
		siguiente(pantalla, MenuPrincipal.class);
	}
}
