/*
 * Both overloads print the text to standard error behind a fixed prefix; the second also prints
 * the exception's stack trace, again to standard error, when an exception is given.
 */
package com.ixtetor.wifi.logging;

/**
 * Where the logging classes report their own trouble: the standard error stream, since the log
 * file itself may be what failed.
 */
public class InternalLog {

	private static final String PREFIX = "ixtetor-log:ERROR ";

	public static void error (String text) {
		System.err.println (PREFIX + text);
	}

	public static void error (String text, Exception e) {
		System.err.println (PREFIX + text);
		if (e != null) {
			e.printStackTrace ( );
		}
	}

}
