/*
 * Robolectric tests for the clinics path: Islas opens Municipios, which lists towns with clinic
 * counts and opens Centros, whose clinics open CentrosDetalles, with MapaCentro and Mapas reached
 * from their map buttons. datos() reads the establishments fixture through RegistryServer and is
 * handed in as the "datos" extra, the way Municipios passes its text on. A stopped registry must
 * end in the connection-error toast.
 */
package com.obretro.zoocan;

import static com.obretro.zoocan.Pantallas.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;

import com.obretro.zoocan.stubs.RegistryServer;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClinicasTest {

	static final String LAS_PALMAS = "Las Palmas de Gran Canaria";

	static String datos() throws Exception {
		return RegistryServer.read("establishments.json").toString();
	}

	@Test
	public void theIslandsOpenTheirTownsAndTheCollegesButton() throws Exception {
		Islas islas = abrir("de", Islas.class);
		inicio(islas);
		// Seven rows, one per entry of Islas.ISLAS; position 3 is the fourth name, TENERIFE, which
		// the Municipios extra must carry.
		assertEquals(7, islas.getListAdapter().getCount());
		assertEquals("Offizielle Schulen", texto(islas, R.id.b_colegios));
		shadowOf(islas.getListView()).performItemClick(3);
		assertEquals("TENERIFE", siguiente(islas, Municipios.class).getStringExtra("isla"));
		pulsar(islas, R.id.b_colegios);
		siguiente(islas, ColegiosDetalles.class);
	}

	/**
	 * Waits until the progress dialog closes, then checks rows given as flat name/label pairs:
	 * three towns make six entries, so the count is 6 / 2 = 3 and pair i sits at row i / 2.
	 */
	private Municipios municipios(String idioma, String isla, String... filas) throws Exception {
		Municipios municipios = abrir(idioma, Municipios.class, "isla", isla);
		esperar(() -> !municipios.pd.isShowing());
		assertEquals(filas.length / 2, municipios.getListAdapter().getCount());
		for (int i = 0; i < filas.length; i += 2) {
			Map<?, ?> fila = (Map<?, ?>) municipios.getListAdapter().getItem(i / 2);
			assertEquals(filas[i], fila.get("municipio"));
			assertEquals(filas[i + 1], fila.get("num"));
		}
		return municipios;
	}

	@Test
	public void aLostConnectionIsReportedInsteadOfTheTowns() throws Exception {
		// Starting then stopping the registry leaves it down for crear, which unlike abrir does
		// not start it; finally restarts it so later tests find it up.
		RegistryServer.start();
		RegistryServer.stop();
		try {
			Municipios municipios = crear("es", Municipios.class, "isla", "TENERIFE");
			esperar(() -> !municipios.pd.isShowing());
			assertEquals("Error de conexión", toast());
		} finally {
			RegistryServer.start();
		}
	}

	@Test
	public void theTownsOfEachRegistryAreSortedWithTheirClinics() throws Exception {
		// Rows come in alphabetical order with a singular or plural clinic label; the second row,
		// index 1, is the town with two clinics.
		Municipios municipios = municipios("es", "GRAN CANARIA",
				"Arucas", "1 clínica", LAS_PALMAS, "2 clínicas", "Telde", "1 clínica");
		inicio(municipios);
		shadowOf(municipios.getListView()).performItemClick(1);
		Intent intent = siguiente(municipios, Centros.class);
		assertEquals(LAS_PALMAS, intent.getStringExtra("municipio"));
		assertEquals(municipios.datos, intent.getStringExtra("datos"));

		// The same island's labels follow the locale: German uses klinik/kliniken, English
		// clinic/clinics.
		municipios("de", "TENERIFE", "San Cristóbal de La Laguna", "1 klinik", "Santa Cruz de Tenerife", "2 kliniken");
		municipios("en", "TENERIFE", "San Cristóbal de La Laguna", "1 clinic", "Santa Cruz de Tenerife", "2 clinics");
		municipios("en", "EL HIERRO", "Valverde", "1 clinic");
	}

	@Test
	public void aTownListsOnlyItsClinics() throws Exception {
		// Centros is fed the fixture directly and must keep only the clinics of the named town,
		// two of them.
		Centros centros = abrir("es", Centros.class, "municipio", LAS_PALMAS, "datos", datos());
		inicio(centros);
		assertEquals(2, centros.getListAdapter().getCount());
		assertEquals("Hospital Veterinario Guanarteme", centros.mylist.get(1).get("centro"));
		shadowOf(centros.getListView()).performItemClick(1);
		Intent intent = siguiente(centros, CentrosDetalles.class);
		assertEquals("Hospital Veterinario Guanarteme", intent.getStringExtra("centro"));
		assertEquals(datos(), intent.getStringExtra("datos"));
		pulsar(centros, R.id.b_mapa);
		intent = siguiente(centros, MapaCentro.class);
		assertEquals(LAS_PALMAS, intent.getStringExtra("municipio"));
		assertEquals(datos(), intent.getStringExtra("datos"));
	}

	@Test
	public void aClinicShowsItsDetailsAndCallsMailsAndMapsIt() throws Exception {
		CentrosDetalles detalles = abrir("es", CentrosDetalles.class, "centro", "Clínica Veterinaria Triana", "datos", datos());
		inicio(detalles);
		assertEquals("Clínica Veterinaria Triana", texto(detalles, R.id.nombre_centro));
		assertEquals("Calle Triana 12 35002 " + LAS_PALMAS, texto(detalles, R.id.direccion_centro));
		assertEquals("Teléfono", texto(detalles, R.id.l_telefono));
		assertEquals("555 100 101 - 555 100 102", texto(detalles, R.id.telefono_centro));
		assertEquals("triana@vet.example", texto(detalles, R.id.email_centro));
		assertEquals("triana.vet.example", texto(detalles, R.id.web_centro));
		assertEquals("L-V 9:00-20:00", texto(detalles, R.id.obs_centro));

		// Granted before the press, so the next started activity is checked as the call itself.
		shadowOf(detalles.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		pulsar(detalles, R.id.b_llamar);
		Intent intent = shadowOf(detalles).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, intent.getAction());
		// Only the first of the two numbers shown is dialled.
		assertEquals(Uri.parse("tel:555 100 101"), intent.getData());
		pulsar(detalles, R.id.b_correo);
		intent = shadowOf(detalles).getNextStartedActivity();
		// Mail goes through a chooser wrapping an ACTION_SENDTO mailto intent.
		assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
		Intent correo = intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, correo.getAction());
		assertEquals(Uri.parse("mailto:triana@vet.example"), correo.getData());
		pulsar(detalles, R.id.b_mapa);
		intent = siguiente(detalles, Mapas.class);
		assertEquals("Calle Triana 12 35002 " + LAS_PALMAS, intent.getStringExtra("direccion"));
		assertEquals("Clínica Veterinaria Triana", intent.getStringExtra("centro"));
	}

	@Test
	public void aClinicWithoutEmergencyPhoneMailOrWebShowsTheMainPhoneAndDashes() throws Exception {
		CentrosDetalles detalles = abrir("de", CentrosDetalles.class, "centro", "Clínica Veterinaria Arrecife", "datos", datos());
		assertEquals("Telefon", texto(detalles, R.id.l_telefono));
		assertEquals("555 300 101", texto(detalles, R.id.telefono_centro));
		assertEquals("-", texto(detalles, R.id.email_centro));
		assertEquals("-", texto(detalles, R.id.web_centro));
	}
}
