/*
 * Robolectric tests for the map screens: Mapas for one address, MapaCentro for a town's clinics,
 * and ColegiosMapas for the colleges, plus the call and map buttons on ColegiosDetalles. They read
 * the map through the map view's map field and inspect its markers and camera position directly.
 * Asynchronous work is awaited with esperar before asserting.
 */
package com.obretro.zoocan;

import static com.obretro.zoocan.Pantallas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MapasTest {

	/**
	 * Every map screen is looked up under the same view id, idLocationMap.
	 */
	static GoogleMap mapa(Activity pantalla) {
		return ((MapView) pantalla.findViewById(R.id.idLocationMap)).map;
	}

	/**
	 * Coordinates are doubles, so they are compared within a millionth of a degree rather than
	 * exactly.
	 */
	static void assertAt(double latitude, double longitude, LatLng point) {
		assertEquals(latitude, point.latitude, 1e-6);
		assertEquals(longitude, point.longitude, 1e-6);
	}

	@Test
	public void aClinicsAddressIsShownWithItsMarker() throws Exception {
		Mapas mapas = abrir("es", Mapas.class, "direccion", "Calle Triana 12 35002 Las Palmas de Gran Canaria",
				"centro", "Clínica Veterinaria Triana");
		GoogleMap mapa = mapa(mapas);
		// The marker arrives asynchronously, so the test polls until exactly one appears; the
		// camera and the marker both sit on the found address.
		esperar(() -> mapa.markers.size() == 1);
		assertEquals("Clínica Veterinaria Triana", mapa.markers.get(0).getTitle());
		assertAt(28.1030, -15.4170, mapa.cameraPosition.target);
		assertAt(28.1030, -15.4170, mapa.markers.get(0).position);
		inicio(mapas);
	}

	@Test
	public void anAddressNamingNoPlaceIsNotFound() throws Exception {
		Mapas mapas = abrir("es", Mapas.class, "direccion", "Calle Mayor 1 28013 Madrid", "centro", "Otra");
		// An address with no match only shows the toast; the map is left without markers.
		esperar(() -> "Dirección no encontrada".equals(toast()));
		assertTrue(mapa(mapas).markers.isEmpty());
	}

	@Test
	public void aTownsClinicsAreMarkedAndTheirInfoWindowsOpenThem() throws Exception {
		String datos = ClinicasTest.datos();
		MapaCentro mapaCentro = abrir("es", MapaCentro.class, "municipio", "Santa Cruz de Tenerife", "datos", datos);
		GoogleMap mapa = mapa(mapaCentro);
		// Both clinics of the town get a marker in this order; the second one's info window opens
		// its details with the same datos text.
		esperar(() -> mapa.markers.size() == 2);
		assertEquals("Hospital Veterinario Anaga", mapa.markers.get(0).getTitle());
		assertEquals("Clínica Veterinaria Teide", mapa.markers.get(1).getTitle());
		assertAt(28.4720, -16.2530, mapa.markers.get(0).position);
		assertAt(28.4670, -16.2470, mapa.markers.get(1).position);
		inicio(mapaCentro);
		mapa.clickInfoWindow(mapa.markers.get(1));
		Intent intent = siguiente(mapaCentro, CentrosDetalles.class);
		assertEquals("Clínica Veterinaria Teide", intent.getStringExtra("centro"));
		assertEquals(datos, intent.getStringExtra("datos"));
	}

	/** The screen's map view is paused, resumed and released with it. */
	private static <T extends Activity> void ciclo(Class<T> clase, Intent intent) {
		// setup drives the activity through create, start and resume; the class name is set on the
		// intent because the bare Intent passed in has no component.
		ActivityController<T> pantalla = Robolectric.buildActivity(clase, intent.setClassName("com.obretro.zoocan", clase.getName())).setup();
		MapView vista = pantalla.get().findViewById(R.id.idLocationMap);
		pantalla.pause();
		assertEquals("paused", vista.state);
		pantalla.resume();
		assertEquals("resumed", vista.state);
		// The full teardown ends with destroy, which the view must reflect as destroyed.
		pantalla.pause().stop().destroy();
		assertEquals("destroyed", vista.state);
	}

	@Test
	public void theMapsFollowTheirScreensLifecycle() {
		ciclo(ColegiosMapas.class, new Intent().putExtra("isla", 1));
		// MapaCentro gets an empty JSON array, enough to build the screen without any clinic.
		ciclo(MapaCentro.class, new Intent().putExtra("municipio", "Telde").putExtra("datos", "[]"));
	}

	@Test
	public void theCollegesAreCalledAndMappedByLanguage() throws Exception {
		// Each row holds a locale, the second call label, the first map label, the first college
		// name and the first phone line; French falls back to English.
		String[][] idiomas = { { "es", "Llamar", "Mapa", "Colegio Oficial de Las Palmas", "Teléfono: 555 000 111" },
				{ "de", "Anläuten", "Karte", "Offizielle Schule Las Palmas", "Telefon: 555 000 111" },
				{ "fr", "Call", "Map", "Official College of Las Palmas", "Phone: 555 000 111" } };
		for (String[] idioma : idiomas) {
			ColegiosDetalles colegios = abrir(idioma[0], ColegiosDetalles.class);
			assertEquals(idioma[1], texto(colegios, R.id.bnLlamar2));
			assertEquals(idioma[2], texto(colegios, R.id.bnMapa1));
			assertEquals(idioma[3], texto(colegios, R.id.nombre_centro1));
			assertEquals(idioma[4], texto(colegios, R.id.telefono_centro1));
		}
		ColegiosDetalles colegios = abrir("es", ColegiosDetalles.class);
		inicio(colegios);
		int[][] botones = { { R.id.bnLlamar1, R.id.bnMapa1 }, { R.id.bnLlamar2, R.id.bnMapa2 } };
		String[] telefonos = { "tel:555000111", "tel:555000222" };
		// Without the permission the first press starts a permission request; once it is granted,
		// onRequestPermissionsResult must dial the second number, tel:555000222.
		pulsar(colegios, R.id.bnLlamar2);
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(colegios).getNextStartedActivity().getAction());
		String[] permiso = shadowOf(colegios).getLastRequestedPermission().requestedPermissions;
		assertEquals(Manifest.permission.CALL_PHONE, permiso[0]);
		shadowOf(colegios.getApplication()).grantPermissions(permiso);
		colegios.onRequestPermissionsResult(0, permiso, new int[] { PackageManager.PERMISSION_GRANTED });
		assertEquals(Uri.parse(telefonos[1]), shadowOf(colegios).getNextStartedActivity().getData());
		// After the grant each call button dials its college directly, and each map button opens
		// ColegiosMapas with isla i + 1, so 1 or 2.
		for (int i = 0; i < 2; i++) {
			pulsar(colegios, botones[i][0]);
			Intent llamada = shadowOf(colegios).getNextStartedActivity();
			assertEquals(Intent.ACTION_CALL, llamada.getAction());
			assertEquals(Uri.parse(telefonos[i]), llamada.getData());
			pulsar(colegios, botones[i][1]);
			assertEquals(i + 1, siguiente(colegios, ColegiosMapas.class).getIntExtra("isla", 0));
		}
	}

	@Test
	public void eachCollegeHasItsPlaceOnTheMap() throws Exception {
		double[][] lugares = { { 28.116654, -15.421672 }, { 28.470276, -16.261139 } };
		String[] titulos = { "Colegio de Las Palmas", "Colegio de SC de Tenerife" };
		// Islands 1 and 2 each get one marker with the camera on it; any other value, here 3,
		// leaves the map without markers and without a camera position.
		for (int isla = 1; isla <= 2; isla++) {
			GoogleMap mapa = mapa(abrir("es", ColegiosMapas.class, "isla", isla));
			assertEquals(1, mapa.markers.size());
			assertEquals(titulos[isla - 1], mapa.markers.get(0).getTitle());
			assertAt(lugares[isla - 1][0], lugares[isla - 1][1], mapa.cameraPosition.target);
		}
		ColegiosMapas otra = abrir("es", ColegiosMapas.class, "isla", 3);
		assertTrue(mapa(otra).markers.isEmpty());
		assertNull(mapa(otra).cameraPosition);
		inicio(otra);
	}
}
