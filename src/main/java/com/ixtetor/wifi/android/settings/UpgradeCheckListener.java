/*
 * Updates the upgrade-check summary when the preference changes: "0" shows never checking, "1"
 * shows daily checks, and any other value is formatted into f_settings_upgrade_check_summary, so
 * "7" fills its placeholder. The casts expect String values, and returning true lets the value be
 * saved.
 */
package com.ixtetor.wifi.android.settings;

import android.preference.Preference;

import com.ixtetor.wifi.android.StringIds;

class UpgradeCheckListener implements Preference.OnPreferenceChangeListener {
    
    final SettingsActivity activity;
    
    UpgradeCheckListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if("0".equals((String) newValue)){
            preference.setSummary(StringIds.settings_upgrade_never_check);
        }else if("1".equals((String) newValue)){
            preference.setSummary(StringIds.settings_upgrade_check_every_day);
        }else{
            preference.setSummary(activity.getResources().getString(StringIds.f_settings_upgrade_check_summary, (String) newValue));
        }
        return true;
    }
}
