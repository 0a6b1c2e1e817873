/*
 * A server URI paired with a label; both are set by the constructor and only read through getters.
 */
package com.ixtetor.wifi.events.uri;

import java.net.URI;

public class ServerEndpoint {
	private URI uri;
	private String label;

	public ServerEndpoint(URI uri, String label) {
		this.uri = uri;
		this.label = label;
	}

	public URI getUri() {
		return uri;
	}

	public String getLabel() {
		return label;
	}
}
