package com.obretro.zoocan;

import java.io.IOException;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Downloads the text behind a URL with the same DefaultHttpClient the other screens use.
 */
public class XMLfunctions {

	public static String getXML(String url) throws IOException {
		return getXML(new HttpGet(url));
	}

	/**
	 * Returns the body of the answer as UTF-8 text, whatever its status code.
	 */
	public static String getXML(HttpUriRequest request) throws IOException {
		return EntityUtils.toString(new DefaultHttpClient().execute(request).getEntity(), "UTF-8");
	}
}
