/*
 * Opens the About screen when a settings preference is clicked, starting whichever activity class
 * the application supplies and using the settings activity as the launching context.
 */
package com.ixtetor.wifi.android.settings;

import android.content.Intent;
import android.preference.Preference;

import com.ixtetor.wifi.android.common.WifiApplication;

/** open a new activity when requested by user */
class AboutClickListener implements android.preference.Preference.OnPreferenceClickListener {
    final SettingsActivity owner;

    AboutClickListener(SettingsActivity settingsactivity) {
    	owner = settingsactivity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The target class comes from the application rather than being fixed here, so the About
        // screen can differ per application.
        Intent intent = new Intent(owner, WifiApplication.getInstance().getAboutActivityClass());
        owner.startActivity(intent);
        // Returning false reports the click as not handled, so the preference's default click
        // handling may still run.
        return false;
    }
}
