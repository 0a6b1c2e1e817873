/*
 * Adds the length of each successfully written string to count. A failed write leaves count
 * unchanged and is reported to the sink with severity 1.
 */
package com.ixtetor.wifi.logging;

import com.ixtetor.wifi.logging.api.LogSink;

import java.io.IOException;
import java.io.Writer;

/**
 * A wrapper that counts characters written.
 */
public class CountingWriter extends LogWriter {

	public CountingWriter (Writer writer, LogSink sink) {
		super (writer, sink);
	}
	
	public long getCount ( ) {
		return count;
	}
	
	public void setCount (long n) {
		count = n;
	}
	
	@Override
	public void write (String text) {
		try {
			out.write (text);
			// Counted only after the write returns, and in chars, not encoded bytes.
			count += text.length ( );
		} catch (IOException ioex) {
			sink.logError ("Write failure.", ioex, 1);
		}
	}
	
	protected long count;
	
}
