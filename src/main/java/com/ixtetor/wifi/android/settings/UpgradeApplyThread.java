/*
 * Runs the update on its own thread, then hands the integer result and the preference to an
 * UpgradeResultRunnable, which the settings activity runs on the UI thread.
 */
package com.ixtetor.wifi.android.settings;

import android.preference.Preference;

import com.ixtetor.wifi.update.UpdateManager;

/**
 * Runs the update in the background and posts the result to the UI thread
 */
class UpgradeApplyThread extends Thread {
    private final Preference preference;
    final SettingsActivity owner;

    UpgradeApplyThread(SettingsActivity sa, Preference pref) {
    	owner = sa;
        preference = pref;
    }

    @Override
    public void run() {
        // The activity's hotspotManager field is assigned here, from this background thread,
        // before it is used.
        owner.hotspotManager = UpdateManager.getInstance();
        // performUpdate runs on this background thread; the result is applied on the UI thread,
        // the only thread allowed to touch views.
        int result = owner.hotspotManager.performUpdate();
        final UpgradeResultRunnable r = new UpgradeResultRunnable(this, result, preference);
        owner.runOnUiThread(r);
    }
}
