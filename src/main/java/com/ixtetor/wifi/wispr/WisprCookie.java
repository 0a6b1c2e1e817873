package com.ixtetor.wifi.wispr;

import com.ixtetor.wifi.util.Logger;

/**
 * WisprCookie carries WISPr sign in information.
 * */
public class WisprCookie {

    public String getSsid() {
        return ssid;
    }

    /**
     * WisprCookieStore treats -1 as "not stored", so a cookie saved with -1 cannot be loaded back.
     */
    public void setConnectedTime(long connectedTime) {
        this.connectedTime = connectedTime;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
    
    public String getUserName() {
        return userName;
    }
    
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getConnectedTime() {
        return connectedTime;
    }

    public void setLogoffUrl(String logoffUrl) {
        this.logoffUrl = logoffUrl;
    }

    public String getLogoffUrl() {
        return logoffUrl;
    }

    /**
     * Optional. WisprCookieStore saves a null abort URL as "".
     */
    public void setAbortUrl(String abortUrl) {
        this.abortUrl = abortUrl;
    }

    public String getAbortUrl() {
        return abortUrl;
    }

    /**
     * The SSID of connected hot spot
     */
    private String ssid;

    /**
     * User name used for sign in
     */
    private String userName;

    /**
     * The time WiFi connected to the hot spot
     */
    private long connectedTime;

    /*
     * The instant sign off URL
     */
    private String logoffUrl;

    /*
     * The abort login URL
     */
    private String abortUrl;
    
    /**
     * Writes every field to the debug log, including the user name.
     */
    public void logDetails() {
        Logger.logDebug("ACNWISPrCookie", "ssid: " + ssid);
        Logger.logDebug("ACNWISPrCookie", "userName: " + userName);
        Logger.logDebug("ACNWISPrCookie", "connectedTime: " + connectedTime);
        Logger.logDebug("ACNWISPrCookie", "logoffURL: " + logoffUrl);
        Logger.logDebug("ACNWISPrCookie", "abortURL: " + abortUrl);
    }
}
