/*
 * A LogSink that passes the first message or error to InternalLog and silently drops all later
 * ones. Both paths share one pending flag, so a logged message also suppresses later errors.
 */
package com.ixtetor.wifi.logging;

import com.ixtetor.wifi.logging.api.LogContext;
import com.ixtetor.wifi.logging.api.LogSink;

import java.io.InterruptedIOException;

/**
 * A simple logger that logs the first error message only.
 */
public class WarnOnceLogger implements LogSink {

  final String warningPrefix = "log4j warning: ";
  final String errorPrefix = "log4j error: ";
  boolean pending = true;

  public WarnOnceLogger() {
  }

  @Override
  public void logMessage(String text) {
    if (pending) {
      InternalLog.error(text);
      pending = false;
    }
  }

  @Override
  public void logError(String text, Exception exception, int severity) {
    logErrorWithContext(text, exception, severity, null);
  }

  public void logErrorWithContext(String text, Exception exception,
      int severity, LogContext context) {
    // Restores the thread's interrupt status for interruption exceptions even when the text itself
    // is suppressed, so code higher up can still see the interrupt.
    if (exception instanceof InterruptedIOException
        || exception instanceof InterruptedException) {
      Thread.currentThread().interrupt();
    }
    if (pending) {
      InternalLog.error(text, exception);
      pending = false;
    }
  }

}
