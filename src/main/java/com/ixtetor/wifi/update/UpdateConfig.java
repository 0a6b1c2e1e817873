/*
 * Plain holder for update request settings, kept as strings: customer and device ids, operating
 * system and its version, service, and last update time.
 */
package com.ixtetor.wifi.update;

public class UpdateConfig
{
    private String customerId;
    private String deviceId;
    private String os;
    private String osVersion;
    private String service;
    private String lastUpdateTime;

    public String getCustomerId()
    {
        return this.customerId;
    }

    public void setCustomerId(String customerId)
    {
        this.customerId = customerId;
    }

    public String getDeviceId()
    {
        return this.deviceId;
    }

    /**
     * A null device id is stored as an empty string, so getDeviceId returns null only before this
     * setter is first called; the other setters store null as given.
     */
    public void setDeviceId(String deviceId)
    {
        if (deviceId == null)
        {
            this.deviceId = "";
        } else
        {
            this.deviceId = deviceId;
        }
    }

    public String getOs()
    {
        return this.os;
    }

    public void setOs(String os)
    {
        this.os = os;
    }

    public String getOsVersion()
    {
        return this.osVersion;
    }

    public void setOsVersion(String osVersion)
    {
        this.osVersion = osVersion;
    }

    public String getService()
    {
        return this.service;
    }

    public void setService(String service)
    {
        this.service = service;
    }

    public String getLastUpdateTime()
    {
        return this.lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime)
    {
        this.lastUpdateTime = lastUpdateTime;
    }
}
