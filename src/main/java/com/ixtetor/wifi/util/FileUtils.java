/*
 * Byte-copy helpers built in layers. copyFile opens the source and hands it to copyStreamToFile,
 * which opens the target and hands both to copyStream, which loops through a buffer. Each layer
 * closes only the stream it opened, ignores errors on close, and returns the byte count from the
 * innermost loop.
 */
package com.ixtetor.wifi.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils
{

    private static int BUFFER_SIZE = 50000;
    private static byte[] sharedBuffer = new byte[BUFFER_SIZE];

    /**
     * @param source the file to read the data from
     * @param target the file receive the data
     * @return the total number of bytes transferred.
     */
    public static long copyFile(File source, File target) throws IOException
    {
        FileInputStream in = null;
        try
        {
            in = new FileInputStream(source);
            return copyStreamToFile(in, target);
        } finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                } catch (IOException e)
                {

                }
            }

        }
    }

    /**
     * @param in stream source.
     * @param target the file receive the data.
     * @return the total number of bytes transferred.
     */
    public static long copyStreamToFile(InputStream in, File target) throws IOException
    {
        FileOutputStream out = null;
        try
        {
            // FileOutputStream truncates an existing target, so every copy starts from an empty
            // file.
            out = new FileOutputStream(target);
            return copyStream(in, out);
        } finally
        {
            if (out != null)
            {
                try
                {
                    out.close();
                } catch (IOException e)
                {

                }
            }

        }
    }

    /**
     * Copy stream data into another.
     *
     * @param in stream source.
     * @param out stream reciever.
     * @return the total number of bytes transferred.
     */
    public static long copyStream(InputStream in, OutputStream out) throws IOException
    {
        // A new buffer is allocated on every call, so concurrent copies never share one.
        return copyStreamWithBuffer(in, out, new byte[BUFFER_SIZE]);
    }

    /**
     * Copy stream data into another using specific buffer.
     *
     * @param in stream source.
     * @param out stream reciever.
     * @return the total number of bytes transferred.
     */
    public static long copyStreamWithBuffer(InputStream in, OutputStream out, byte[] buffer) throws IOException
    {
        long len = 0;
        int tempLen;
        // Reads until end of stream and writes exactly the bytes read each time; neither stream is
        // flushed or closed here, which stays the caller's job.
        while ((tempLen = in.read(buffer, 0, buffer.length)) != -1)
        {
            out.write(buffer, 0, tempLen);
            len += tempLen;
        }
        return len;
    }

    /**
     * @param filePath the target file.
     * @return the is deleted.
     */
    public static boolean deleteFile(String filePath)
    {
        // Returns false when the file is missing or cannot be removed.
        File file = new File(filePath);
        return file.delete();
    }
}
