/*
 * Header lookup by name, shared by the Apache and HttpURLConnection response wrappers.
 */
package com.ixtetor.wifi.net.http;

public abstract class ResponseHeaders {
	public abstract String getHeader(String header);
}
