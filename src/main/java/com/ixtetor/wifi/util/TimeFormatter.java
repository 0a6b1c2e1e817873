/*
 * Formats a date by handing it to Utils.formatDate; no formatting happens here.
 */
package com.ixtetor.wifi.util;

import java.util.Date;

/**
 * Dates as text in the library's one format, "yyyy-MM-dd HH:mm:ss Z" (see Utils).
 */
public class TimeFormatter
{

    public static String format(Date date)
    {
        return Utils.formatDate(date);
    }
}
