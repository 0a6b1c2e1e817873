/*
 * Logs each click on the mobile network preference with the negated remembered 3G flag, then
 * returns false so the normal preference handling still runs.
 */
package com.ixtetor.wifi.android.settings;

import android.preference.Preference;

import com.ixtetor.wifi.android.common.WifiApplication;

import java.util.HashMap;
import java.util.Map;

class MobileNetworkClickListener implements Preference.OnPreferenceClickListener {
    final SettingsActivity owner;

    MobileNetworkClickListener(SettingsActivity settingsActivity) {
    	owner = settingsActivity;
    }

    /** log the mobile network toggle */
    @Override
    public boolean onPreferenceClick(Preference preference)
    {
    	Boolean mobileNetworkFlag = owner.accountManager.isRememberMeUse3g();
    	Map<String,String> param = new HashMap<String,String>();
    	// Example: a remembered flag of true is logged as value "false".
    	param.put("value", String.valueOf(!mobileNetworkFlag));
    	WifiApplication.getInstance().getStatistics().logEvent("Click Mobile Network", param);
    	WifiApplication.getInstance().getStatistics().endTimedEvent("Click Mobile Network");
    	return false;
    }
}
