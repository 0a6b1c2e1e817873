/*
 * Turns off HTTP keep-alive for the whole process around a request, through one shared instance.
 * applyTo saves the current http.keepAlive system property, sets it to false and asks the server
 * to close the connection; restore puts the saved value back. Calls must pair, applyTo first.
 */
package com.ixtetor.wifi.net.http;

import java.net.HttpURLConnection;

/**
 * HttpURLConnection before Android 2.3 (SDK 9) breaks on reused keep-alive connections:
 * keep-alive is switched off for the request and set back afterwards.
 */
public class LegacyTlsHelper {

	private static LegacyTlsHelper instance;

	private String savedKeepAlive;

	public static synchronized LegacyTlsHelper getInstance() {
		if (instance == null) {
			instance = new LegacyTlsHelper();
		}
		return instance;
	}

	public synchronized void applyTo(HttpURLConnection connection) {
		savedKeepAlive = System.getProperty("http.keepAlive");
		System.setProperty("http.keepAlive", "false");
		connection.setRequestProperty("Connection", "close");
	}

	public synchronized void restore(HttpURLConnection connection) {
		// Null means the property was unset before applyTo, so it is cleared rather than set to a
		// value.
		if (savedKeepAlive == null) {
			System.clearProperty("http.keepAlive");
		} else {
			System.setProperty("http.keepAlive", savedKeepAlive);
		}
	}
}
