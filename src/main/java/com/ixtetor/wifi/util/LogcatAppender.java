/*
 * Sends log entries to Android's logcat, mapping each priority to the matching android.util.Log
 * call.
 */
package com.ixtetor.wifi.util;

import android.util.Log;

import com.ixtetor.wifi.lib.logging.AbstractAppender;
import com.ixtetor.wifi.lib.logging.LogPriority;
import com.ixtetor.wifi.logging.api.LogContext;

public class LogcatAppender extends AbstractAppender
{

    public LogcatAppender()
    {
    }

    @Override
    public void close()
    {
    }

    @Override
    protected void append(LogContext logContext)
    {
        LogPriority level = logContext.getPriority();
        String tag = logContext.getTag();
        // The message is cast to String, so only String messages can pass through this appender.
        String msg = (String) logContext.getMessage();

        if (level == LogPriority.DEBUG)
        {
            Log.d(tag, msg);
        } else if (level == LogPriority.ERROR)
        {
            Log.e(tag, msg);
        } else if (level == LogPriority.FATAL)
        {
            Log.e(tag, msg);
        } else if (level == LogPriority.INFO)
        {
            Log.i(tag, msg);
        } else if (level == LogPriority.VERBOSE)
        {
            Log.v(tag, msg);
        } else if (level == LogPriority.WARN)
        {
            Log.w(tag, msg);
        } else
        {
            Log.d(tag, msg);
        }
    }
}
