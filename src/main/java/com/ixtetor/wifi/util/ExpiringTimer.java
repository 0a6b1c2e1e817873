/*
 * Checks against the wall clock whether a fixed duration has passed since a given start time.
 */
package com.ixtetor.wifi.util;

import java.util.Date;

/**
 * It supports timer to check if expierd and return remainning milliseconds
 */
public class ExpiringTimer
{
    int durationMillis;
    Date startTime;

    public ExpiringTimer(Date startTime, int millis)
    {
        this.durationMillis = millis;
        this.startTime = startTime;
    }

    public boolean isExpired()
    {
        Date now = new Date();
        long timeInterval = now.getTime() - startTime.getTime();
        return timeInterval >= durationMillis;
    }

    /**
     * Goes negative after expiry; for example, a 5000 ms timer started 1200 ms ago gives 3800.
     */
    public int getRemainingMillis()
    {
        Date now = new Date();
        long dura = now.getTime() - startTime.getTime();
        return durationMillis - (int) dura;
    }
}
