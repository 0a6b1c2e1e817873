/*
 * Handles a change of the alert-profile preference. The value is parsed as an integer, turned into
 * a mode name for a statistics event, and then mapped to a summary string; returning true lets the
 * new value be stored.
 */
package com.ixtetor.wifi.android.settings;

import android.preference.Preference;

import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.common.WifiApplication;
import com.ixtetor.wifi.android.util.FlurryTracker;

import java.util.HashMap;
import java.util.Map;

class AlertProfileListener implements Preference.OnPreferenceChangeListener {
    
    final SettingsActivity activity;
    
    AlertProfileListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // newValue must be an integer string. Integer.parseInt throws NumberFormatException
        // otherwise, before anything is logged or the summary changes.
        String alertProfile = FlurryTracker.getModeName(Integer.parseInt(String.valueOf(newValue)));
        // Track the selected alert profile
        Map<String,String> parameters = new HashMap<String,String>();
        parameters.put("value", alertProfile);
        WifiApplication.getInstance().getStatistics().logEvent("Click Online Duration Alert Profile",parameters);
        WifiApplication.getInstance().getStatistics().endTimedEvent("Click Online Duration Alert Profile");
        // Codes 1 to 4 select vibrate, sound, sound and vibrate, and silent. Any other value
        // leaves the current summary unchanged but is still accepted.
        if("1".equals(newValue)){
            preference.setSummary(StringIds.settings_alert_vibrate);
        }else if("2".equals(newValue)){
            preference.setSummary(StringIds.settings_alert_sound);
        }else if("3".equals(newValue)){
            preference.setSummary(StringIds.settings_alert_sond_and_vibrate);
        }else if("4".equals(newValue)){
            preference.setSummary(StringIds.settings_alert_silent);
        }
        return true;
    }
}
