/*
 * Robolectric tests that walk the lookup flow from Verificar through Datos to the Vacunas list,
 * and check that an unmatched chip and document pair, an empty field or an empty vaccine list
 * stops earlier. Each screen is opened on its own with the extras the previous screen's intent
 * carried, instead of by following that intent. The screen helpers and the CHIP and DNI values
 * come from Pantallas. assertRows reads each list row as a map with "titulo" and "dato" keys.
 */
package com.obretro.zoocan;

import static com.obretro.zoocan.Pantallas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VerificarTest {

	@Test
	public void aRegisteredAnimalOpensItsDataAndVaccinations() throws Exception {
		Verificar verificar = abrir("en", Verificar.class);
		inicio(verificar);
		assertEquals("Send", texto(verificar, R.id.enviar));
		verificar.TxtChip.setText(CHIP);
		verificar.TxtDNI.setText(DNI);
		pulsar(verificar, R.id.enviar);
		// The next intent is read only once the progress dialog pd has stopped showing.
		esperar(() -> !verificar.pd.isShowing());
		Intent intent = siguiente(verificar, Datos.class);
		assertEquals(CHIP, intent.getStringExtra("chip"));
		assertEquals(DNI, intent.getStringExtra("dni"));

		// Opened with "es", so the texts checked below are Spanish, unlike the "Send" checked
		// after "en".
		Datos datos = abrir("es", Datos.class, "chip", CHIP, "dni", DNI);
		esperar(() -> !datos.pd.isShowing());
		inicio(datos);
		assertEquals("Luna", texto(datos, R.id.nombre_animal));
		assertEquals(CHIP, texto(datos, R.id.chip_animal));
		assertEquals("Perro", texto(datos, R.id.especie_animal));
		assertEquals("Podenco canario", texto(datos, R.id.raza_animal));
		assertEquals("Vacunas", texto(datos, R.id.b_vacunas));
		pulsar(datos, R.id.b_vacunas);
		intent = siguiente(datos, Vacunas.class);

		Vacunas vacunas = abrir("es", Vacunas.class, "datos", intent.getStringExtra("datos"));
		inicio(vacunas);
		// The pair at index 8 is the blank " " row between vaccines, or row 4; the date at index
		// 10 is row 5, the second vaccine.
		assertRows(vacunas.getListAdapter(), "Fecha: ", "14/03/2025", "Tipo: ", "Rabia", "Clase: ", "Obligatoria",
				"Lote: ", "RB-2025-114", " ", " ", "Fecha: ", "02/11/2024");
	}

	@Test
	public void anUnknownPairIsNotFoundAndAnEmptyFieldSendsNothing() throws Exception {
		Verificar verificar = abrir("es", Verificar.class);
		verificar.TxtChip.setText(CHIP);
		verificar.TxtDNI.setText("X1234567L");
		pulsar(verificar, R.id.enviar);
		esperar(() -> !verificar.pd.isShowing());
		assertEquals("Animal no encontrado", toast());
		// A failed lookup leaves the user on Verificar.
		assertNull(shadowOf(verificar).getNextStartedActivity());

		Verificar vacio = abrir("es", Verificar.class);
		vacio.TxtChip.setText(CHIP);
		pulsar(vacio, R.id.enviar);
		// With the DNI field left empty, pd stays null: no dialog is made and nothing is sent.
		assertNull(vacio.pd);
	}

	@Test
	public void noVaccinesGiveNoResults() throws Exception {
		// Vacunas reads an object with a "vaxines" array, while VacunasPro reads a bare array.
		Vacunas vacunas = abrir("es", Vacunas.class, "datos", "{\"vaxines\": []}");
		assertEquals(0, vacunas.getListAdapter().getCount());
		assertEquals("No hay resultados", toast());
		VacunasPro pro = abrir("es", VacunasPro.class, "datos", "[]");
		assertEquals(0, pro.getListAdapter().getCount());
		assertEquals("No hay resultados", toast());
	}

	/** The list shows these titles and data, row by row from the first. */
	static void assertRows(ListAdapter filas, String... textos) {
		// textos must have an even length, or textos[i + 1] throws. Rows past the last pair go
		// unchecked.
		for (int i = 0; i < textos.length; i += 2) {
			// i / 2 maps each title and data pair to its row: i = 4 gives row 2.
			Map<?, ?> fila = (Map<?, ?>) filas.getItem(i / 2);
			assertEquals(textos[i], fila.get("titulo"));
			assertEquals(textos[i + 1], fila.get("dato"));
		}
	}
}
