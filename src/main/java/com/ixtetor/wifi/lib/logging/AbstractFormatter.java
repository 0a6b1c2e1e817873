/*
 * Subclasses decide the text layout of each event; the shared line separator comes from the system
 * property, with a plain newline as fallback.
 */
package com.ixtetor.wifi.lib.logging;

import com.ixtetor.wifi.logging.api.LogContext;

/**
 * Turns an event into the line an appender writes.
 */
public abstract class AbstractFormatter {

	public static final String lineSeparator = System.getProperty("line.separator", "\n");

	/**
	 * True when the formatter leaves the event's throwable out of its text, so the appender
	 * writes the stack trace itself.
	 */
	public abstract boolean ignoresThrowable();

	public abstract String format(LogContext context);
}
