/*
 * Wraps another writer so logging code can write and flush without handling exceptions; a null
 * string is skipped without any report.
 */
package com.ixtetor.wifi.logging;

import com.ixtetor.wifi.logging.api.LogSink;

import java.io.FilterWriter;
import java.io.Writer;

/**
 * A writer that never throws: write and flush failures go to the sink.
 */
public class LogWriter extends FilterWriter {

	protected LogSink sink;

	public LogWriter (Writer writer, LogSink sink) {
		super (writer);
		this.sink = sink;
	}

	@Override
	public void write (String text) {
		if (text != null) {
			try {
				out.write (text);
			} catch (Exception e) {
				sink.logError ("Failed to write [" + text + "].", e, 1);
			}
		}
	}

	@Override
	public void flush ( ) {
		try {
			out.flush ( );
		} catch (Exception e) {
			sink.logError ("Failed to flush writer,", e, 2);
		}
	}

}
