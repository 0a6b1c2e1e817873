/*
 * Captures one event at creation, stamping the current time and keeping the raw message. Rendering
 * to text waits until an appender asks for details and is then cached, so several appenders share
 * one conversion.
 */
package com.ixtetor.wifi.logging.api;

import com.ixtetor.wifi.lib.logging.LogPriority;
import com.ixtetor.wifi.stringify.StringifierRegistry;

/**
 * One logging event: when, where from, how important and what.
 */
public class LogContext {

	private final long timestamp;
	private final String tag;
	private final LogPriority priority;
	private final Object message;
	private final Throwable throwable;
	private final StringifierRegistry stringifiers;
	/**
	 * Null until getDetails first runs; the only field that can change after construction.
	 */
	private String details;

	public LogContext(String tag, LogPriority priority, Object message, Throwable throwable,
			StringifierRegistry stringifiers) {
		this.timestamp = System.currentTimeMillis();
		this.tag = tag;
		this.priority = priority;
		this.message = message;
		this.throwable = throwable;
		this.stringifiers = stringifiers;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getTag() {
		return tag;
	}

	public LogPriority getPriority() {
		return priority;
	}

	public Object getMessage() {
		return message;
	}

	public Throwable getThrowable() {
		return throwable;
	}

	/**
	 * The message rendered to text, once; a string message is its own text.
	 */
	public String getDetails() {
		// If stringify yields null, the message is rendered again on every call, because null here
		// means not yet computed.
		if (details == null) {
			if (message instanceof String) {
				details = (String) message;
			} else {
				details = stringifiers.stringify(message);
			}
		}
		return details;
	}
}
