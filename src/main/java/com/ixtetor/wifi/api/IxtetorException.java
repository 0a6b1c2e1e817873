package com.ixtetor.wifi.api;

/**
 * Unchecked. IxtetorManager throws it when a guarded method runs before init.
 */
public class IxtetorException extends RuntimeException {

	public IxtetorException(String message) {
		super(message);
	}
}
