package com.ixtetor.wifi.logging.api;

/**
 * CountingWriter reports its write failures here with severity 1.
 */
public interface LogSink {

	/* Log a message. */
	void logMessage(String text);

	/* Log an error. */
	void logError(String text, Exception exception, int severity);

}
