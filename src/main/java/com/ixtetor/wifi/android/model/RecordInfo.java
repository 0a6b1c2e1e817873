/*
 * Bean with a getter and setter for each of eight fields and no logic; numbers are 0 and strings
 * null until set.
 */
package com.ixtetor.wifi.android.model;

/**
 * One row of the usage history, as HistoryManager stores it: the SSID, the user name, the attempt
 * time text, the result code, the connected time, the last update, the disconnected time and the
 * operator name. Times are elapsedRealtime milliseconds.
 */
public class RecordInfo {

    private String ssid;

    private String userName;

    /**
     * Text rather than a long, so unlike the other times it cannot be subtracted without parsing.
     */
    private String attemptTime;

    private int errorCode;

    /**
     * With both ends set, the connected span is disconnectedTime minus connectedTime, e.g.
     * 5,400,000 - 1,800,000 = 3,600,000 ms, one hour; elapsedRealtime restarts at boot, so a span
     * across a reboot is meaningless.
     */
    private long connectedTime;

    /**
     * A third long on the same clock, stored separately from the two end points.
     */
    private long lastUpdate;

    private long disconnectedTime;

    private String operatorName;

    public String getSsid() {
        return ssid;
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

    public String getAttemptTime() {
        return attemptTime;
    }

    public void setAttemptTime(String attemptTime) {
        this.attemptTime = attemptTime;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public long getConnectedTime() {
        return connectedTime;
    }

    public void setConnectedTime(long connectedTime) {
        this.connectedTime = connectedTime;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public long getDisconnectedTime() {
        return disconnectedTime;
    }

    public void setDisconnectedTime(long disconnectedTime) {
        this.disconnectedTime = disconnectedTime;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }
}
