/*
 * Formats a log entry as one line holding a timestamp with milliseconds and zone offset, then the
 * tag, priority and details. The parts are separated by " : " and the line ends with the inherited
 * line separator.
 */
package com.ixtetor.wifi.util;

import com.ixtetor.wifi.lib.logging.AbstractFormatter;
import com.ixtetor.wifi.logging.api.LogContext;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LogFormatter extends AbstractFormatter
{
    /**
     * Reused across calls and cleared at the start of format; toString returns a new String, so
     * later calls do not change earlier results.
     */
    StringBuffer buffer = new StringBuffer(128);

    @Override
    public boolean ignoresThrowable()
    {
        return true;
    }

    @Override
    public String format(LogContext logContext)
    {
        buffer.setLength(0);
        
        Date date = new Date(logContext.getTimestamp());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ");

        String dateString = formatter.format(date);
        buffer.append(dateString);
        buffer.append(" : ");
        buffer.append(logContext.getTag());
        buffer.append(" : ");
        buffer.append(logContext.getPriority().toString());
        buffer.append(" : ");
        buffer.append(logContext.getDetails());
        buffer.append(lineSeparator);

        return buffer.toString();
    }
}
