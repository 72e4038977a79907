/*
 * Stand-in for the registries the app calls over HTTPS (registry.example, petregistry.example,
 * presa.registry.example and tfe.registry.example), which can't be reached here. It answers their
 * calls from its own data files in stubs/data, on 127.0.0.1:443, where stubs/hosts points the four
 * names; its certificate is stubs/registry.p12.
 */
package com.obretro.zoocan.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RegistryServer implements HttpHandler {

	/** The islands whose establishments presa.registry.example holds; tfe.registry.example has the rest. */
	static final List<String> PRESA = Arrays.asList("Gran Canaria", "Fuerteventura", "Lanzarote");

	/** Starts the server once per JVM, or again after stop(). */
	public static synchronized void start() throws Exception {
		if (System.getProperties().get("registry.server") != null) {
			return;
		}
		char[] password = "zoocan".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream("stubs/registry.p12")) {
			keys.load(in, password);
		}
		KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		managers.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(managers.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", new RegistryServer());
		server.start();
		// Kept in the system properties, which every Robolectric class loader of the JVM shares.
		System.getProperties().put("registry.server", server);
	}

	/** Stops the server, so that the registries can't be reached, as without a connection. */
	public static synchronized void stop() {
		((HttpsServer) System.getProperties().remove("registry.server")).stop(0);
	}

	/** Reads one of the data files. */
	public static JSONArray read(String name) throws IOException, JSONException {
		return new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/data", name)), StandardCharsets.UTF_8));
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
		String route = host + exchange.getRequestURI().getPath();
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		int status = 200;
		Object body;
		try {
			JSONObject account = account(exchange.getRequestHeaders().getFirst("Authorization"));
			if (route.equals("registry.example/api/animals/find")) {
				JSONObject animal = find(read("animals.json"), "code", query.get("code"));
				body = animal != null && animal.getString("owner").equals(query.get("document_id")) ? pet(animal) : null;
			} else if (route.equals("registry.example/api/me.json")
					|| host.equals("petregistry.example") && account == null) {
				status = account == null ? 401 : 200;
				body = account == null ? new JSONObject().put("error", "unauthorized")
						: new JSONObject().put("user", account.getString("user")).put("name", account.getString("name"));
			} else if (route.equals("petregistry.example/api/pets.json")) {
				JSONObject animal = find(read("animals.json"), "code", query.get("code"));
				body = animal == null ? null : new JSONArray().put(pet(animal));
			} else if (route.equals("petregistry.example/api/owners.json")) {
				body = owner(query.get("document_id"));
			} else if (route.equals("presa.registry.example/api/establishments.json")) {
				body = establishments(true, Integer.parseInt(query.get("limit")));
			} else if (route.equals("tfe.registry.example/desktopmodules/establecimientos/establishments.ashx")) {
				body = establishments(false, Integer.MAX_VALUE);
			} else {
				body = null;
			}
		} catch (JSONException | RuntimeException e) {
			status = 400;
			body = new JSONObject();
		}
		if (body == null) {
			status = 404;
			body = "{\"error\": \"not found\"}";
		}
		byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The account whose user and password the Basic header carries, or null. */
	private static JSONObject account(String authorization) throws IOException, JSONException {
		if (authorization == null || !authorization.startsWith("Basic ")) {
			return null;
		}
		String[] pair = new String(Base64.getDecoder().decode(authorization.substring(6).trim()),
				StandardCharsets.UTF_8).split(":", 2);
		JSONObject account = find(read("accounts.json"), "user", pair[0]);
		return account != null && pair.length == 2 && account.getString("password").equals(pair[1]) ? account : null;
	}

	private static JSONObject find(JSONArray items, String key, String value) throws JSONException {
		for (int i = 0; i < items.length(); i++) {
			if (items.getJSONObject(i).getString(key).equals(value)) {
				return items.getJSONObject(i);
			}
		}
		return null;
	}

	/** An animal as the registries show it: without its owner's document id. */
	private static JSONObject pet(JSONObject animal) throws JSONException {
		JSONObject pet = new JSONObject(animal.toString());
		pet.remove("owner");
		return pet;
	}

	private static JSONObject owner(String documentId) throws IOException, JSONException {
		JSONObject owner = find(read("owners.json"), "document_id", documentId);
		if (owner == null) {
			return null;
		}
		JSONArray animals = read("animals.json");
		JSONArray current = new JSONArray();
		for (int i = 0; i < animals.length(); i++) {
			JSONObject animal = animals.getJSONObject(i);
			if (animal.getString("owner").equals(documentId)) {
				current.put(new JSONObject().put("name", animal.getString("name")).put("code", animal.getString("code")));
			}
		}
		return new JSONObject(owner.toString()).put("current_animals", current);
	}

	private static JSONArray establishments(boolean presa, int limit) throws IOException, JSONException {
		JSONArray all = read("establishments.json");
		JSONArray some = new JSONArray();
		for (int i = 0; i < all.length() && some.length() < limit; i++) {
			if (PRESA.contains(all.getJSONObject(i).getString("island")) == presa) {
				some.put(all.getJSONObject(i));
			}
		}
		return some;
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> values = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				String[] parts = pair.split("=", 2);
				values.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
						parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
			}
		}
		return values;
	}
}
