/*
 * Adapts an Apache HttpResponse to ResponseHeaders: getHeader returns the first matching header's
 * value, or null when response or header is missing.
 */
package com.ixtetor.wifi.net.http;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

public class ApacheResponseHeaders extends ResponseHeaders {

	private HttpResponse response;
	
	public ApacheResponseHeaders(HttpResponse response) {
        this.response = response;
    }

	@Override
    public String getHeader(String header) {
		String result = null;
		if (response != null) {
			Header h = response.getFirstHeader(header);
			if(h != null) {
				result = h.getValue();
			}
		}
	    return result;
    }
}
