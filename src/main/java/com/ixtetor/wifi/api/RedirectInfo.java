/*
 * A BaseResponse that collects redirect data through setters. Defaults are empty strings, null
 * URIs and a delay of 0.
 */
package com.ixtetor.wifi.api;

import java.net.URI;

/**
 * Holds the login URL, the next URL and the delay of a redirect.
 */
public class RedirectInfo extends BaseResponse {

	public URI getLoginUrl() {
		return loginUrl;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setLoginUrl(URI loginUrl) {
		this.loginUrl = loginUrl;
	}

	public void setNextUrl(URI nextUrl) {
		this.nextUrl = nextUrl;
	}

	public void setFallbackUrl(URI fallbackUrl) {
		this.fallbackUrl = fallbackUrl;
	}

	/**
	 * Joins login URL, next URL and delay with CRLF; fallback URL and detail are left out. With no
	 * setters called it yields "login_url:null", " next url:null" and " delay:0" on three lines.
	 */
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("login_url:");
		buffer.append(loginUrl);
		buffer.append("\r\n next url:");
		buffer.append(nextUrl);
		buffer.append("\r\n delay:");
		buffer.append(delay);

		return buffer.toString();

	}

	private String label = "";

	private String hint = "";

	private String detail = "";

	private URI loginUrl = null;

	private URI fallbackUrl = null;

	private URI nextUrl = null;

	private int delay = 0;

}
