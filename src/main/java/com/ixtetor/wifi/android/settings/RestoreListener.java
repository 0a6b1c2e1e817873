/*
 * Reverts an installed update when the restore preference is set to "1" and reports the outcome in
 * an info dialog. Other values are accepted without action.
 */
package com.ixtetor.wifi.android.settings;

import android.preference.Preference;

import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.update.UpdateManager;

class RestoreListener implements Preference.OnPreferenceChangeListener {
    
    final SettingsActivity activity;
    
    RestoreListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if("1".equals((String) newValue)){
            // The manager and the revert result are written to fields on the activity, which its
            // other code can read. A result of 0 counts as success, and the summary then says no
            // restore record is left.
            activity.hotspotManager = UpdateManager.getInstance();
            activity.revertResult = activity.hotspotManager.revertUpdate();
            if (activity.revertResult == 0){
                preference.setSummary(StringIds.settings_upgrade_no_restore_record);
                activity.createInfoDialog(StringIds.settings_upgrade_restore_success).show();
            }else{
                activity.createInfoDialog(StringIds.settings_upgrade_restore_failed).show();
            }
        }
        return true;
    }
}
