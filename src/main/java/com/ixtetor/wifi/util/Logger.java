/*
 * Static logging front end that forwards a tag, priority and message to the shared LogManager.
 * Null or empty messages are dropped without an entry, and every method returns 0. The short names
 * debug, log, info and error are aliases of the longer methods.
 */
package com.ixtetor.wifi.util;

import com.ixtetor.wifi.lib.logging.LogManager;
import com.ixtetor.wifi.lib.logging.LogPriority;

public class Logger
{

    /**
     * Logs each stack frame of the exception as its own debug entry; the exception's type and
     * message are not included, and null logs nothing.
     */
    public static int logDebugException(String tag, Exception e)
    {
        if (e != null)
        {
            StackTraceElement[] arr = e.getStackTrace();
            for (int i = 0; i < arr.length; i++)
            {
                logDebug(tag, arr[i].toString());
            }
        }
        return 0;
    }

    public static int logDebug(String tag, String msg)
    {
        if (!Utils.isEmpty(msg))
        {
            LogManager.getInstance().log(tag, LogPriority.DEBUG, msg, null);
        }
        return 0;
    }

    /**
     * Same frame-by-frame logging as logDebugException, at error level.
     */
    public static int logErrorException(String tag, Exception e)
    {
        if (e != null)
        {
            StackTraceElement[] arr = e.getStackTrace();
            for (int i = 0; i < arr.length; i++)
            {
                logError(tag, arr[i].toString());
            }
        }
        return 0;
    }

    public static int logInfo(String tag, String msg)
    {
        if (!Utils.isEmpty(msg))
        {
            LogManager.getInstance().log(tag, LogPriority.INFO, msg, null);
        }
        return 0;
    }

    /**
     * Behaves exactly like logDebug.
     */
    public static int logDebugMessage(String tag, String msg)
    {
        if (!Utils.isEmpty(msg))
        {
            LogManager.getInstance().log(tag, LogPriority.DEBUG, msg, null);
        }
        return 0;
    }

    public static int logError(String tag, String msg)
    {
        if (!Utils.isEmpty(msg))
        {
            LogManager.getInstance().log(tag, LogPriority.ERROR, msg, null);
        }
        return 0;
    }

    public static int logWarning(String tag, String msg)
    {
        if (!Utils.isEmpty(msg))
        {
            LogManager.getInstance().log(tag, LogPriority.WARN, msg, null);
        }
        return 0;
    }

    /**
     * Same frame-by-frame logging, at info level.
     */
    public static int logInfoException(String tag, Exception e)
    {
        if (e != null)
        {
            StackTraceElement[] arr = e.getStackTrace();
            for (int i = 0; i < arr.length; i++)
            {
                logInfo(tag, arr[i].toString());
            }
        }
        return 0;
    }

    public static int debug(String tag, String msg)
    {
        return logDebug(tag, msg);
    }

    /**
     * Logs at info level, not debug.
     */
    public static int log(String tag, String msg)
    {
        return logInfo(tag, msg);
    }

    public static int info(String tag, String msg)
    {
        return logInfo(tag, msg);
    }

    public static int error(String tag, String msg)
    {
        return logError(tag, msg);
    }
}
