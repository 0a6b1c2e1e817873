package com.ixtetor.wifi.android.settings;

import android.app.AlertDialog;
import android.preference.Preference;

import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.update.HotspotModuleUpdater;
import com.ixtetor.wifi.update.UpdateManager;

class RestoreClickListener implements android.preference.Preference.OnPreferenceClickListener {
    final SettingsActivity owner;

    RestoreClickListener(SettingsActivity settingsactivity) {
    	owner = settingsactivity;
    }

    @Override
    public boolean onPreferenceClick(Preference p){

    	owner.hotspotManager = UpdateManager.getInstance();
    	// The hotspot directory is reverted too, as after the check that registers it.
    	owner.hotspotManager.registerModule(new HotspotModuleUpdater());
        // revertUpdate returns 0 on success, and only then is the history summary cleared; any
        // other code shows the failure dialog and stays in revertResult.
        owner.revertResult = owner.hotspotManager.revertUpdate();
        if(owner.revertResult == 0)
        {
            owner.lastUpgradePref.setSummary(StringIds.settings_upgrade_no_history);
            AlertDialog dialog = owner.createInfoDialog(StringIds.settings_upgrade_restore_success);
            dialog.show();
        }else{
            AlertDialog dialog = owner.createInfoDialog(StringIds.settings_upgrade_restore_failed);
            dialog.show();
        }
        return false;
    }
}
