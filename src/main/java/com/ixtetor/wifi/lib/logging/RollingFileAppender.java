/*
 * Writes formatted events to one file through a CountingWriter that tracks the bytes written,
 * checks the count after each flush, and rolls over once the count reaches the limit. Rollover
 * closes the writer, shifts the backups and reopens the base file empty. Failures in these steps
 * go to the sink rather than being thrown.
 */
package com.ixtetor.wifi.lib.logging;

import com.ixtetor.wifi.logging.CountingWriter;
import com.ixtetor.wifi.logging.api.LogContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Appends to a file and rolls it over once it reaches the maximum size: the file becomes
 * path.1, path.1 becomes path.2 and so on up to the maximum backup index; the oldest is deleted.
 */
public class RollingFileAppender extends AbstractAppender {

	private final String fileName;

	/**
	 * Default limit of 10 * 1024 * 1024 = 10485760 bytes.
	 */
	private long maxFileSize = 10 * 1024 * 1024;

	/**
	 * By default a single backup, path.1, is kept.
	 */
	private int maxBackupIndex = 1;

	private CountingWriter writer;

	/**
	 * Opens the file for appending; its present length counts toward the maximum size.
	 */
	public RollingFileAppender(AbstractFormatter formatter, String fileName) throws IOException {
		this.formatter = formatter;
		this.fileName = fileName;
		openFile(true);
	}

	/**
	 * Takes a size such as "512KB", "10MB" or "1GB"; a plain number is bytes. A value that does
	 * not parse keeps the current size.
	 */
	public void setMaxFileSize(String value) {
		// Upper-casing lets "10mb" match too, and "10 MB" works because the number is trimmed
		// again before parsing; "512KB" becomes 512 * 1024 = 524288 bytes.
		String s = value.trim().toUpperCase();
		long multiplier = 1;
		if (s.endsWith("KB")) {
			multiplier = 1024;
			s = s.substring(0, s.length() - 2);
		} else if (s.endsWith("MB")) {
			multiplier = 1024 * 1024;
			s = s.substring(0, s.length() - 2);
		} else if (s.endsWith("GB")) {
			// 1024 * 1024 * 1024 still fits in an int, and it is multiplied by the parsed long, so
			// the product is computed in long.
			multiplier = 1024 * 1024 * 1024;
			s = s.substring(0, s.length() - 2);
		}
		try {
			maxFileSize = Long.parseLong(s.trim()) * multiplier;
		} catch (NumberFormatException e) {
			sink.logError("Invalid file size: " + value, e, 0);
		}
	}

	public void setMaxBackupIndex(int maxBackups) {
		this.maxBackupIndex = maxBackups;
	}

	private void openFile(boolean append) throws IOException {
		File file = new File(fileName);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		writer = new CountingWriter(new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8"), sink);
		// The count starts from the existing file length, so a file already over the limit rolls
		// over after the first append.
		writer.setCount(append ? file.length() : 0);
	}

	@Override
	protected void append(LogContext context) {
		if (writer == null) {
			sink.logMessage("No output file for appender writing to " + fileName);
			return;
		}
		writer.write(formatter.format(context));
		if (formatter.ignoresThrowable() && context.getThrowable() != null) {
			StringWriter trace = new StringWriter();
			context.getThrowable().printStackTrace(new PrintWriter(trace));
			writer.write(trace.toString());
		}
		writer.flush();
		// The check runs after writing, so the file can pass the limit by one event before it
		// rolls over.
		if (writer.getCount() >= maxFileSize) {
			rollOver();
		}
	}

	/**
	 * With a maximum backup index of 0 the file is only truncated.
	 */
	public void rollOver() {
		closeWriter();
		if (maxBackupIndex > 0) {
			// With an index of 3: path.3 is deleted, path.2 becomes path.3, path.1 becomes path.2,
			// and then path becomes path.1.
			File oldest = new File(fileName + "." + maxBackupIndex);
			if (oldest.exists()) {
				oldest.delete();
			}
			for (int i = maxBackupIndex - 1; i >= 1; i--) {
				File f = new File(fileName + "." + i);
				if (f.exists()) {
					f.renameTo(new File(fileName + "." + (i + 1)));
				}
			}
			new File(fileName).renameTo(new File(fileName + ".1"));
		}
		try {
			// Opened without append, so the new file starts at a count of zero; if opening fails,
			// writer stays null and append reports that there is no output file.
			openFile(false);
		} catch (IOException e) {
			sink.logError("Failed to reopen " + fileName, e, 0);
		}
	}

	private void closeWriter() {
		if (writer != null) {
			try {
				writer.close();
			} catch (IOException e) {
				sink.logError("Could not close " + fileName, e, 0);
			}
			writer = null;
		}
	}

	@Override
	public synchronized void close() {
		closed = true;
		closeWriter();
	}
}
