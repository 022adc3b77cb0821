/*
 * Answers whether a network connection is up, and can send request URLs to another server named by
 * a system property.
 */
package com.galmenix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.URL;

public final class NetworkUtils {

	private NetworkUtils() {
	}

	public static boolean isNetworkAvailable(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Returns realUrl, or, when the system property "galmenix.server" is set (e.g.
	 * "http://127.0.0.1:8089"), realUrl with its scheme, host and port replaced by that server.
	 */
	public static String serverUrl(String realUrl) {
		String server = System.getProperty("galmenix.server");
		if (server == null || server.length() == 0 || realUrl == null) {
			return realUrl;
		}
		try {
			// getFile keeps the path and query but drops the fragment; a URL that cannot be parsed
			// reaches the catch and is returned unchanged.
			String file = new URL(realUrl).getFile();
			// Trailing slashes are cut so the join has exactly one slash: server s// with file
			// /a?b=1 gives s/a?b=1.
			while (server.endsWith("/")) {
				server = server.substring(0, server.length() - 1);
			}
			return server + (file.startsWith("/") ? file : "/" + file);
		} catch (Exception e) {
			return realUrl;
		}
	}
}
