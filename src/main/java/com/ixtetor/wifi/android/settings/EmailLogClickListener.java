/*
 * Handles the email-log preference by logging the click and asking the support email manager to
 * send log files from the owner activity.
 */
package com.ixtetor.wifi.android.settings;

import android.preference.Preference;

import com.ixtetor.wifi.android.common.WifiApplication;

class EmailLogClickListener implements Preference.OnPreferenceClickListener {
    final SettingsActivity owner;

    EmailLogClickListener(SettingsActivity settingsactivity) {
    	owner = settingsactivity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
    	WifiApplication.getInstance().getStatistics().logEvent("Click Email System Log");
        WifiApplication.getInstance().getStatistics().endTimedEvent("Click Email System Log");
		// The owner activity is passed as the context to send from; returning false leaves the
		// default click handling in place.
		WifiApplication.getInstance().getSupportEmailManager().sendLogFiles(owner);
    	return false;
    }
}
