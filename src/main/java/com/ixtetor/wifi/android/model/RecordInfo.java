package com.ixtetor.wifi.android.model;

/**
 * One row of the usage history, as HistoryManager stores it: deviceId is the SSID, phoneNumber the
 * user name, subscriberId the attempt time text, sampleCount the result code, collectTime the
 * connected time, startTime the last update, endTime the disconnected time and extraInfo the
 * operator name. Times are elapsedRealtime milliseconds.
 */
public class RecordInfo {

    private String deviceId;

    private String phoneNumber;

    private String subscriberId;

    private int sampleCount;

    private long collectTime;

    private long startTime;

    private long endTime;

    private String extraInfo;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getSubscriberId() {
        return subscriberId;
    }

    public void setSubscriberId(String subscriberId) {
        this.subscriberId = subscriberId;
    }

    public int getSampleCount() {
        return sampleCount;
    }

    public void setSampleCount(int sampleCount) {
        this.sampleCount = sampleCount;
    }

    public long getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(long collectTime) {
        this.collectTime = collectTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
