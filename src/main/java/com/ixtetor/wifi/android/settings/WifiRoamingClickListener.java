/*
 * Logs each click on the Wi-Fi roaming preference with the negated remember-me flag, then returns
 * false so the normal preference handling still runs.
 */
package com.ixtetor.wifi.android.settings;

import android.preference.Preference;

import com.ixtetor.wifi.android.common.WifiApplication;

import java.util.HashMap;
import java.util.Map;

class WifiRoamingClickListener implements Preference.OnPreferenceClickListener {
    final SettingsActivity owner;

    WifiRoamingClickListener(SettingsActivity settingsActivity) {
    	owner = settingsActivity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Boolean wifiRoamingFlag = owner.accountManager.isRememberMe();
        Map<String,String> param = new HashMap<String,String>();
        // Example: isRememberMe true is logged as value "false".
        param.put("value", String.valueOf(!wifiRoamingFlag));
        WifiApplication.getInstance().getStatistics().logEvent("Click Wi-Fi Roaming", param);
        WifiApplication.getInstance().getStatistics().endTimedEvent("Click Wi-Fi Roaming");
        return false;
    }
}
