/*
 * Selects the HTTP stack for HttpSender.execute; null also selects URL_CONNECTION.
 */
package com.ixtetor.wifi.net.http;

public enum HttpClientType {
	APACHE_DEFAULT_CLIENT,
	URL_CONNECTION;
}
