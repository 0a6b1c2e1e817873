/*
 * Reacts to a change of the alert-duration preference. It logs the chosen value as a statistics
 * event, ends that event's timer, and rewrites the preference summary to show the choice;
 * returning true lets the preference store the new value.
 */
package com.ixtetor.wifi.android.settings;

import android.preference.Preference;

import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.common.WifiApplication;

import java.util.HashMap;
import java.util.Map;

class AlertDurationListener implements Preference.OnPreferenceChangeListener {
    
    final SettingsActivity activity;
    
    AlertDurationListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {				
    // Track the selected alert duration
    Map<String,String> parameters = new HashMap<String,String>();
    parameters.put("value", String.valueOf(newValue));
    WifiApplication.getInstance().getStatistics().logEvent("Click Online Duration Alert",parameters);
    WifiApplication.getInstance().getStatistics().endTimedEvent("Click Online Duration Alert");
    // "0" means never alert. Any other value is formatted into f_settings_alert_summary, so "30"
    // fills its placeholder. The casts expect newValue to be a String.
    if("0".equals((String) newValue)){
        preference.setSummary(StringIds.settings_alert_never_alert);
    }else{
        preference.setSummary(activity.getResources().getString(StringIds.f_settings_alert_summary, (String) newValue));
    }
    return true;
}}
