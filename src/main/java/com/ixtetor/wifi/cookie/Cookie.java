package com.ixtetor.wifi.cookie;

import java.util.UUID;

public class Cookie {
    private long attemptTime;
    private long connectedTime;
    private long connectedTimeSinceBoot;
    private String sessionId;
    private String ssid;
    private String userName;

    /**
     * A fresh cookie gets a random UUID with its dashes removed, which is 32 hex characters.
     * getCookie overwrites it with the stored id.
     */
    public Cookie() {
        sessionId = UUID.randomUUID().toString().replace("-", "");
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setAttemptTime(long attemptTime) {
        this.attemptTime = attemptTime;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSsid() {
        return ssid;
    }

    public void setConnectedTime(long connectedTime) {
        this.connectedTime = connectedTime;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getUserName() {
        return userName;
    }

    public void setConnectedTimeSinceBoot(long connectedTimeSinceBoot) {
        this.connectedTimeSinceBoot = connectedTimeSinceBoot;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getAttemptTime() {
        return attemptTime;
    }

    public long getConnectedTime() {
        return connectedTime;
    }

    public long getConnectedTimeSinceBoot() {
        return connectedTimeSinceBoot;
    }

    /**
     * Zero means no connection time was recorded, so the cookie never expires. Uses the wall
     * clock, as the since-boot clock starts again at a reboot while the stored cookie stays.
     */
    public boolean isExpired() {
        if (connectedTime == 0) {
            return false;
        }
        // expires four hours after the connection was made
        return connectedTime + 14400000L < System.currentTimeMillis();
    }
}
