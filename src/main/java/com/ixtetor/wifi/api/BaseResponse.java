/*
 * Holds the two integer fields shared by responses, message type and status code. Both are zero
 * until set.
 */
package com.ixtetor.wifi.api;

/**
 * messageType has a setter but no getter here; only statusCode can be read back.
 */
public class BaseResponse {
	private int messageType;
	private int statusCode;

	public int getStatusCode() {
		return statusCode;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}
}
