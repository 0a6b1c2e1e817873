/*
 * Static helpers for moving text between streams, readers and writers. copyLarge pumps characters
 * through a 4096-char buffer. copyInt, copy and readToString each build on it, so readToString
 * turns an InputStream into a String using the platform default charset. The closeQuietly
 * overloads swallow close failures.
 */
package com.ixtetor.wifi.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

public class IoUtils {

    // The end of line.
    public static final String lineSeparator;
    public static final char fileSeparator = File.separatorChar;

    static {
        final StringWriter buf = new StringWriter(4);
        final PrintWriter out = new PrintWriter(buf);

        // The separator is taken from what PrintWriter.println actually writes, so it matches the
        // platform's line separator without reading system properties.
        out.println();

        lineSeparator = buf.toString();
    }

    public static int copyInt(Reader reader, Writer writer) throws IOException {
        final long count = copyLarge(reader, writer);
        // A count above Integer.MAX_VALUE is reported as -1, but the data has already been copied
        // in full.
        return count > Integer.MAX_VALUE ? -1 : (int) count;
    }

    public static InputStream toInputStream(String input, String encoding) throws UnsupportedEncodingException {
        // A null encoding falls back to the platform default charset.
        byte[] bytes = encoding != null ? input.getBytes(encoding) : input.getBytes();
        return new ByteArrayInputStream(bytes);
    }

    public static void closeQuietly(InputStream input) {
        if (null != input) {
            try {
                input.close();
            }
            catch (IOException ioe) {
                // Ignore this exception
            }
        }
    }

    public static void copy(InputStream input, Writer output) throws IOException {
        // The reader is not closed here, so the caller still owns and must close the input stream.
        InputStreamReader in = new InputStreamReader(input);
        copyInt(in, output);
    }

    public static void closeQuietly(OutputStream output) {
        if (null != output) {
            try {
                output.close();
            }
            catch (IOException ioe) {
                // Ignore this exception
            }
        }
    }

    public static long copyLarge(Reader input, Writer output) throws IOException {
        char[] buffer = new char[4096];
        long count = 0L;

        // The loop ends only when read returns -1 at end of input.
        for (int n = 0; (n = input.read(buffer)) != -1;) {
            output.write(buffer, 0, n);
            count += n;
        }

        return count;
    }

    public static String readToString(InputStream is) throws IOException {
        StringWriter sw = new StringWriter();
        copy(is, sw);
        return sw.toString();
    }
}
