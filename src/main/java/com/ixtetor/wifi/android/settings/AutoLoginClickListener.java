/*
 * Logs each click on the auto-login preference with the negated current auto-login state. When the
 * account manager reports auto-login as enabled, it asks the owning settings screen to show the
 * extra-charge alert. Returning false leaves the normal preference handling in place.
 */
package com.ixtetor.wifi.android.settings;

import android.preference.Preference;

import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.common.WifiApplication;

import java.util.HashMap;
import java.util.Map;

class AutoLoginClickListener implements Preference.OnPreferenceClickListener {
    final SettingsActivity owner;

    AutoLoginClickListener(SettingsActivity settingsactivity) {
    	owner = settingsactivity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
		Boolean isAutoLoginEnabled = owner.accountManager.isAutoLogin();
		Map<String,String> param = new HashMap<String,String>();
		// Logs the opposite of the value read; for example, isAutoLogin true is logged as "false".
		param.put("value", String.valueOf(!isAutoLoginEnabled));
		WifiApplication.getInstance().getStatistics().logEvent("Click Auto Login", param);
		WifiApplication.getInstance().getStatistics().endTimedEvent("Click Auto Login");
        // The string comparison is true only when isAutoLoginEnabled is true.
        if("true".equals(isAutoLoginEnabled.toString())){
        	owner.showMessageEnableAutoLoginIncurCharge(StringIds.settings_enable_auto_login_incur_charge_alert);
        }
        return false;
    }
}
