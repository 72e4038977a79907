package com.obretro.zoocan;

import android.net.Uri;
import android.os.Bundle;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.impl.auth.BasicScheme;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Datos for a professional: the pet with the "chip" extra, from the professional registry with
 * the "user" and "pass" extras.
 */
public class DatosPro extends Datos {

	@Override
	String descargar(Bundle extras) throws Exception {
		HttpGet get = new HttpGet("https://petregistry.example/api/pets.json?code="
				+ Uri.encode(extras.getString("chip")));
		get.addHeader(BasicScheme.authenticate(new UsernamePasswordCredentials(
				extras.getString("user"), extras.getString("pass")), "UTF-8", false));
		return XMLfunctions.getXML(get);
	}

	/** This registry answers with an array of pets: the first one is shown. */
	@Override
	JSONObject animal(String respuesta) throws JSONException {
		return new JSONArray(respuesta).getJSONObject(0);
	}

	@Override
	Class<?> vacunas() {
		return VacunasPro.class;
	}
}
