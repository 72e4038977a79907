/*
 * Robolectric tests for the professionals path: VerificarPro logs in and saves USER and PASS in
 * MyPreferences, VerificarPro1 searches by chip or document id, Animales lists an owner's animals,
 * and DatosPro and VacunasPro show one pet. Each screen runs its request in the background. The
 * tests fill the fields, press the button and wait for the progress dialog to close or for a toast
 * count, then check the started activity and the extras passed on.
 */
package com.obretro.zoocan;

import static com.obretro.zoocan.Pantallas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.obretro.zoocan.stubs.RegistryServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfesionalesTest {

	/**
	 * The same preferences file the screens write, read here to check saved and cleared logins.
	 */
	private final SharedPreferences preferences =
			RuntimeEnvironment.getApplication().getSharedPreferences("MyPreferences", 0);

	private VerificarPro login(String user, String pass) throws Exception {
		VerificarPro pro = abrir("de", VerificarPro.class);
		pro.TxtUser.setText(user);
		pro.TxtPass.setText(pass);
		pulsar(pro, R.id.enviarpro);
		// The login answer arrives after a background request; the dialog closing marks its end.
		esperar(() -> !pro.pd.isShowing());
		return pro;
	}

	@Test
	public void theRightLoginIsSavedAndOpensTheSearch() throws Exception {
		VerificarPro pro = login(USER, PASS);
		assertEquals("Senden", texto(pro, R.id.enviarpro));
		assertEquals(USER, preferences.getString("USER", null));
		assertEquals(PASS, preferences.getString("PASS", null));
		siguiente(pro, VerificarPro1.class);
		inicio(pro);
	}

	@Test
	public void aWrongPasswordIsRefusedAndLogoutForgetsTheSavedOne() throws Exception {
		VerificarPro pro = login(USER, "Podenco-36");
		assertEquals("Datos erróneos", toast());
		// A refused login saves nothing and opens no screen.
		assertNull(preferences.getString("USER", null));
		assertNull(shadowOf(pro).getNextStartedActivity());

		preferences.edit().putString("USER", USER).putString("PASS", PASS).commit();
		VerificarPro guardado = abrir("es", VerificarPro.class);
		assertEquals(USER, guardado.TxtUser.getText().toString());
		assertEquals(PASS, guardado.TxtPass.getText().toString());
		// Logout (b_salir) removes both saved values and returns to the menu.
		pulsar(guardado, R.id.b_salir);
		assertNull(preferences.getString("USER", null));
		assertNull(preferences.getString("PASS", null));
		siguiente(guardado, MenuPrincipal.class);
	}

	private VerificarPro1 buscar(String chip, String dni) throws Exception {
		// Credentials are seeded in preferences because the search passes them on as the user and
		// pass extras.
		preferences.edit().putString("USER", USER).putString("PASS", PASS).commit();
		VerificarPro1 pro1 = abrir("en", VerificarPro1.class);
		pro1.TxtChipPro.setText(chip);
		pro1.TxtDNIPro.setText(dni);
		pulsar(pro1, R.id.enviarpro1);
		esperar(() -> !pro1.pd.isShowing());
		return pro1;
	}

	@Test
	public void aChipOpensThePetAndADocumentIdTheOwnersAnimals() throws Exception {
		// A chip with an empty document id leads to DatosPro; an empty chip with a document id
		// leads to Animales with dnipro.
		VerificarPro1 pro1 = buscar(CHIP, "");
		Intent intent = siguiente(pro1, DatosPro.class);
		assertEquals(CHIP, intent.getStringExtra("chip"));
		assertEquals(USER, intent.getStringExtra("user"));
		assertEquals(PASS, intent.getStringExtra("pass"));
		inicio(pro1);

		intent = siguiente(buscar("", DNI), Animales.class);
		assertEquals(DNI, intent.getStringExtra("dnipro"));
		assertEquals(PASS, intent.getStringExtra("pass"));
	}

	@Test
	public void anUnknownChipOrDocumentIdIsNotFound() throws Exception {
		// Each kind of miss shows its own toast and starts nothing.
		assertNull(shadowOf(buscar("941000000000000", "")).getNextStartedActivity());
		assertEquals("CHIP no encontrado", toast());
		assertNull(shadowOf(buscar("", "00000000T")).getNextStartedActivity());
		assertEquals("DNI no encontrado", toast());
	}

	/** The screen's request has ended with one more toast, the connection error. */
	private static void errorDeConexion(Activity pantalla, int toasts) throws Exception {
		// Toasts accumulate across the test, so the expected count grows by one per failed
		// request.
		esperar(() -> ShadowToast.shownToastCount() == toasts);
		assertEquals("Error de conexión", toast());
		assertNull(shadowOf(pantalla).getNextStartedActivity());
	}

	@Test
	public void aLostConnectionIsReportedAsSuch() throws Exception {
		preferences.edit().putString("USER", USER).putString("PASS", PASS).commit();
		VerificarPro pro = abrir("es", VerificarPro.class);
		VerificarPro1 pro1 = abrir("es", VerificarPro1.class);
		// Both screens are created while the registry is up, then it is stopped before any press,
		// so each request fails.
		RegistryServer.stop();
		try {
			pulsar(pro, R.id.enviarpro);
			errorDeConexion(pro, 1);
			// A failed connection leaves the saved password in place.
			assertEquals(PASS, preferences.getString("PASS", null));
			pro1.TxtChipPro.setText(CHIP);
			pulsar(pro1, R.id.enviarpro1);
			errorDeConexion(pro1, 2);
			pro1.TxtChipPro.setText("");
			pro1.TxtDNIPro.setText(DNI);
			pulsar(pro1, R.id.enviarpro1);
			errorDeConexion(pro1, 3);
			// Animales starts its request on creation, so creating it with crear while the
			// registry is down is enough to fail.
			errorDeConexion(crear("es", Animales.class, "dnipro", DNI, "user", USER, "pass", PASS), 4);
		} finally {
			RegistryServer.start();
		}
	}

	@Test
	public void theOwnersAnimalsOpenTheirData() throws Exception {
		Animales animales = abrir("es", Animales.class, "dnipro", DNI, "user", USER, "pass", PASS);
		esperar(() -> !animales.pd.isShowing());
		assertEquals("Ana Pérez Santana", texto(animales, R.id.nombre_pro));
		assertEquals(2, animales.getListAdapter().getCount());
		// Row 1 is the second animal, whose chip ending in 136 is what the tap hands to DatosPro.
		assertEquals("Tigre", animales.mylist.get(1).get("animal"));
		inicio(animales);
		shadowOf(animales.getListView()).performItemClick(1);
		Intent intent = siguiente(animales, DatosPro.class);
		assertEquals("941000024680136", intent.getStringExtra("chip"));
		assertEquals(USER, intent.getStringExtra("user"));

		DatosPro datos = abrir("en", DatosPro.class, "chip", "941000024680136", "user", USER, "pass", PASS);
		esperar(() -> !datos.pd.isShowing());
		assertEquals("Tigre", texto(datos, R.id.nombre_animal));
		assertEquals("Gato", texto(datos, R.id.especie_animal));
		assertEquals("Común europeo", texto(datos, R.id.raza_animal));
		assertEquals("Vaccines", texto(datos, R.id.b_vacunas));
		pulsar(datos, R.id.b_vacunas);
		intent = siguiente(datos, VacunasPro.class);

		VacunasPro vacunas = abrir("en", VacunasPro.class, "datos", intent.getStringExtra("datos"));
		inicio(vacunas);
		// Rows alternate English labels and values for the one vaccination.
		VerificarTest.assertRows(vacunas.getListAdapter(), "Vaxined at: ", "20/06/2025", "Type: ", "Trivalente felina",
				"Class: ", "Recomendada", "Set: ", "TF-2025-031");
	}

	@Test
	public void anOwnerWithoutAnimalsGoesBackToTheSearch() throws Exception {
		// An owner with no animals gets a toast and is sent back to VerificarPro1.
		Animales animales = abrir("es", Animales.class, "dnipro", "87654321X", "user", USER, "pass", PASS);
		esperar(() -> !animales.pd.isShowing());
		assertEquals("No hay resultados", toast());
		siguiente(animales, VerificarPro1.class);
	}
}
