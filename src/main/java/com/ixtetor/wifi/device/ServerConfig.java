/*
 * Reads server settings by key from ConfigDatabase on every call, with no caching in this class.
 */
package com.ixtetor.wifi.device;

import com.ixtetor.wifi.database.ConfigDatabase;

public class ServerConfig {
    
    /**
     * A missing "AppType" entry yields 0. A stored value that is not an integer makes
     * Integer.parseInt throw NumberFormatException.
     */
    public static int getAppType() {
        String value = ConfigDatabase.getInstance().getValue("AppType");
        if (value == null){
            return 0;
        }else{
            return Integer.parseInt(value);
        }
    }

    public static String getQoSLoginUrl() {
        return ConfigDatabase.getInstance().getValue("QoSLoginURL");
    }
    
    public static String getQoSLogoffUrl() {
        return ConfigDatabase.getInstance().getValue("QoSLogoffURL");
    }
    
    public static String getUpgradeUrl() {
        return ConfigDatabase.getInstance().getValue("UpgradeURL");
    }
    
    public static String getLogReceiveEmail() {
        return ConfigDatabase.getInstance().getValue("LogReceiveEmail");
    }
}
