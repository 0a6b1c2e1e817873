/*
 * Subclasses implement append and close, while callers go through doAppend, which handles one
 * event at a time per appender and refuses events after close.
 */
package com.ixtetor.wifi.lib.logging;

import com.ixtetor.wifi.logging.InternalLog;
import com.ixtetor.wifi.logging.WarnOnceLogger;
import com.ixtetor.wifi.logging.api.LogContext;
import com.ixtetor.wifi.logging.api.LogSink;

/**
 * Base of the appenders: drops events once closed and reports its own failures to a sink that
 * tells only the first one.
 */
public abstract class AbstractAppender {

	protected AbstractFormatter formatter;

	protected LogSink sink = new WarnOnceLogger();

	protected boolean closed = false;

	public synchronized void doAppend(LogContext context) {
		if (closed) {
			// The refusal goes to InternalLog rather than through the appender's own sink.
			InternalLog.error("Attempted to append to closed appender " + getClass().getSimpleName());
			return;
		}
		append(context);
	}

	protected abstract void append(LogContext context);

	public abstract void close();
}
