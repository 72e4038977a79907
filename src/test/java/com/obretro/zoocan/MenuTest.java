/*
 * Robolectric tests for MenuPrincipal and Textos. They check the menu labels in each language, and
 * the screen and "op" extra that each menu button starts along with the title it saves under
 * TITULO. They also check the raw text Textos shows for each option, read straight from the
 * res/raw files so the expectations follow the app's resources.
 */
package com.obretro.zoocan;

import static com.obretro.zoocan.Pantallas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Test
	public void theLabelsFollowTheLanguage() throws Exception {
		String[][] idiomas = { { "es", "Verificar Datos", "Acceso Profesionales", "Información", "Clínicas" },
				{ "de", "Angabe Nachweisen", "Login", "Rechtvorschriften", "Kliniken" },
				{ "it", "Verify Data", "Login", "Information", "Animal Clinics" } };
		int[] etiquetas = { R.id.t1, R.id.t2, R.id.t3, R.id.t4 };
		for (String[] idioma : idiomas) {
			MenuPrincipal menu = abrir(idioma[0], MenuPrincipal.class);
			for (int i = 0; i < 4; i++) {
				assertEquals(idioma[i + 1], texto(menu, etiquetas[i]));
			}
		}
	}

	@Test
	public void eachButtonSavesItsLabelAndOpensItsScreen() throws Exception {
		MenuPrincipal menu = abrir("es", MenuPrincipal.class);
		int[] botones = { R.id.verificar, R.id.profesionales, R.id.que_es, R.id.centros };
		Class<?>[] pantallas = { Verificar.class, VerificarPro.class, Textos.class, Islas.class };
		String[] titulos = { "Verificar Datos", "Acceso Profesionales", "Información", "Clínicas" };
		for (int i = 0; i < 4; i++) {
			pulsar(menu, botones[i]);
			String op = siguiente(menu, pantallas[i]).getStringExtra("op");
			// Only the information button, index 2, passes op "1"; the others pass none.
			assertEquals(i == 2 ? "1" : null, op);
			assertEquals(titulos[i], RuntimeEnvironment.getApplication()
					.getSharedPreferences("MyPreferences", 0).getString("TITULO", null));
		}
		// Back on the menu does not finish the activity.
		menu.onBackPressed();
		assertFalse(menu.isFinishing());
	}

	@Test
	public void eachTextIsShownInTheLanguage() throws Exception {
		// Each pair is a locale and a raw file suffix: Spanish uses the bare name, German _de, and
		// others such as Portuguese _en.
		String[][] idiomas = { { "es", "" }, { "de", "_de" }, { "pt", "_en" } };
		String[] textos = { "zoocan", "legislacion", "preguntas" };
		int[] botones = { R.id.op1, R.id.op2, R.id.op3 };
		for (String[] idioma : idiomas) {
			Textos pantalla = abrir(idioma[0], Textos.class, "op", "1");
			assertEquals(raw(textos[0] + idioma[1]), texto(pantalla, R.id.Texto));
			// Pressing the buttons from last to first checks that each press replaces the text,
			// not just the first.
			for (int i = 2; i >= 0; i--) {
				pulsar(pantalla, botones[i]);
				assertEquals(raw(textos[i] + idioma[1]), texto(pantalla, R.id.Texto));
			}
		}
		Textos pantalla = abrir("en", Textos.class, "op", "1");
		assertEquals("What is Zoocan?", texto(pantalla, R.id.op1));
		assertEquals("Legislation", texto(pantalla, R.id.op2));
		inicio(pantalla);
	}

	private static String raw(String nombre) throws Exception {
		return new String(Files.readAllBytes(Paths.get("src/main/res/raw", nombre + ".txt")), StandardCharsets.UTF_8);
	}
}
