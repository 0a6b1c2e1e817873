/*
 * Logs each click on the auto-startup preference with the negated current setting, then returns
 * false so the normal preference handling still runs.
 */
package com.ixtetor.wifi.android.settings;

import android.preference.Preference;

import com.ixtetor.wifi.android.common.WifiApplication;

import java.util.HashMap;
import java.util.Map;

class AutoStartupClickListener implements Preference.OnPreferenceClickListener {
    final SettingsActivity owner;

    AutoStartupClickListener(SettingsActivity settingsactivity) {
    	owner = settingsactivity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Boolean isAutoStartup = owner.accountManager.isAutoStartup();
        Map<String,String> param = new HashMap<String,String>();
        // Example: isAutoStartup false is logged as value "true".
        param.put("value", String.valueOf(!isAutoStartup));
        WifiApplication.getInstance().getStatistics().logEvent("Click Auto Startup", param);
        WifiApplication.getInstance().getStatistics().endTimedEvent("Click Auto Startup");
        return false;
    }
}
