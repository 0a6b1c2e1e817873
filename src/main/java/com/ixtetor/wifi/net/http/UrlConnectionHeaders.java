/*
 * Wraps the HttpURLConnection header map as ResponseHeaders; getHeader looks the name up exactly
 * as given and returns the first listed value, or null when the map or key is absent.
 */
package com.ixtetor.wifi.net.http;

import java.util.List;
import java.util.Map;

public class UrlConnectionHeaders extends ResponseHeaders {
	
	Map headers;
	int statusCode = -1;

	public UrlConnectionHeaders(int statusCode, Map headers) {
		this.statusCode = statusCode;
		this.headers = headers;
	}

	@Override
	@SuppressWarnings("unchecked")
    public String getHeader(String header) {
		if(headers == null) {
			return null;
		}
		if(headers.containsKey(header)) {
			List list = (List) headers.get(header);
			return (String) list.get(0);
		}
	    return null;
    }
}
