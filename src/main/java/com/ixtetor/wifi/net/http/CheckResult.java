/*
 * Holds a numeric status code and the WisprResponseData, if any, from CaptivePortalChecker; only
 * this package can construct it.
 */
package com.ixtetor.wifi.net.http;

import com.ixtetor.wifi.wispr.WisprResponseData;

public class CheckResult{
	
	private WisprResponseData result;
	private int statusCode = 2;

	CheckResult(int statusCode, WisprResponseData result) {
		this.statusCode = statusCode;
		this.result = result;
		
	}

	public WisprResponseData getResult() {
		return result;
	}
	public int getStatusCode() {
		return statusCode;
	}
}
