/*
 * Splits file name strings into directory, name and extension parts, treating both forward slash
 * and backslash as separators on any platform. lastIndexOfSeparator underlies the others. getName
 * keeps the text after it, indexOfExtension ignores dots that come before it, and getBaseName
 * chains getName and removeExtension. Null input gives -1 or null rather than an exception.
 */
package com.ixtetor.wifi.util;

import java.io.File;

public class FileNameUtils
{
    /**
     * The Unix separator character.
     */
    private static final char UNIX_SEPARATOR = '/';
    /**
     * The Windows separator character.
     */
    private static final char WINDOWS_SEPARATOR = '\\';

    private final static char SYSTEM_SEPARATOR = File.separatorChar;

    private static char NORMALIZED_SEPARATOR = (isWindows()) ? UNIX_SEPARATOR : WINDOWS_SEPARATOR;
    /**
     * The extension separator character.
     */
    private static final char EXTENSION_SEPARATOR = '.';

    /**
     * The extension separator String.
     */
    public static final String EXTENSION_SEPARATOR_STR = Character.toString(EXTENSION_SEPARATOR);

    /**
     * Returns the index of the last directory separator character.
     * <p>
     * This method will handle a file in either Unix or Windows format. The position of the last forward or backslash is
     * returned.
     * <p>
     * The output will be the same irrespective of the machine that the code is running on.
     *
     * @param filename the filename to find the last path separator in, null returns -1
     * @return the index of the last separator character, or -1 if there is no such character
     */
    public static int lastIndexOfSeparator(String filename)
    {
        if (filename == null)
        {
            return -1;
        }
        // Each missing separator gives -1, so taking the maximum picks whichever kind appears last
        // and stays -1 when neither appears; for a\b/c this is 3.
        int lastUnixPos = filename.lastIndexOf(UNIX_SEPARATOR);
        int lastWindowsPos = filename.lastIndexOf(WINDOWS_SEPARATOR);
        return Math.max(lastUnixPos, lastWindowsPos);
    }

    /**
     * Gets whether the <code>SYSTEM_SEPARATOR</code> is <code>WINDOWS_SEPARATOR</code>.
     *
     * @return true if the system separator is a windows separator
     */
    static boolean isWindows()
    {
        return SYSTEM_SEPARATOR == WINDOWS_SEPARATOR;
    }

    /**
     * Returns the index of the last extension separator character, which is a dot.
     * <p>
     * This method also checks that there is no directory separator after the last dot. To do this it uses
     * {@link #lastIndexOfSeparator(String)} which will handle a file in either Unix or Windows format.
     * <p>
     * The output will be the same irrespective of the machine that the code is running on.
     *
     * @param filename the filename to find the last extension separator in, null returns -1
     * @return the index of the last extension separator character, or -1 if there is no such character
     */
    public static int indexOfExtension(String filename)
    {
        if (filename == null)
        {
            return -1;
        }
        int extensionPos = filename.lastIndexOf(EXTENSION_SEPARATOR);
        int lastSeparator = lastIndexOfSeparator(filename);
        // A dot before the last separator belongs to a directory name, so "dir.x/file" returns -1
        // while "dir/file.txt" returns 8.
        return lastSeparator > extensionPos ? -1 : extensionPos;
    }

    /**
     * Gets the name minus the path from a full filename.
     * <p>
     * This method will handle a file in either Unix or Windows format. The text after the last forward or backslash is
     * returned.
     *
     * <pre>
     * a/b/c.txt --> c.txt
     * a.txt --> a.txt
     * a/b/c --> c
     * a/b/c/ --> ""
     * </pre>
     * <p>
     * The output will be the same irrespective of the machine that the code is running on.
     *
     * @param filename the filename to query, null returns null
     * @return the name of the file without the path, or an empty string if none exists
     */
    public static String getName(String filename)
    {
        if (filename == null)
        {
            return null;
        }
        int index = lastIndexOfSeparator(filename);
        // With no separator the index is -1, so substring starts at 0 and returns the whole
        // string.
        return filename.substring(index + 1);
    }

    /**
     * For example, "a/b/c.tar.gz" becomes "c.tar", since only the last extension is removed; null
     * stays null because both steps pass it through.
     */
    public static String getBaseName(String filename)
    {
        return removeExtension(getName(filename));
    }

    /**
     * Cuts at the last dot outside any directory, so ".profile" becomes an empty string and
     * "a.b/c" is returned unchanged.
     */
    public static String removeExtension(String filename)
    {
        if (filename == null)
        {
            return null;
        }
        int index = indexOfExtension(filename);
        if (index == -1)
        {
            return filename;
        } else
        {
            return filename.substring(0, index);
        }
    }

}
