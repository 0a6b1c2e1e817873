/*
 * Launches the supported-networks screen when its settings preference is clicked, asking the
 * application for the activity class to start.
 */
package com.ixtetor.wifi.android.settings;

import android.content.Intent;
import android.preference.Preference;

import com.ixtetor.wifi.android.common.WifiApplication;

class QueryNetworksClickListener implements android.preference.Preference.OnPreferenceClickListener {
    final SettingsActivity owner;

    QueryNetworksClickListener(SettingsActivity settingsactivity) {
    	owner = settingsactivity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The target class comes from the application rather than being fixed here.
        Intent intent = new Intent(owner, WifiApplication.getInstance().getSupportNetworksActivityClass());
        owner.startActivity(intent);
        // False leaves the click marked as unhandled for the preference framework.
        return false;
    }
}
