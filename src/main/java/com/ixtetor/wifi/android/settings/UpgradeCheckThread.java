/*
 * Runs the hotspot update check off the main thread. It resets the shared update manager's module
 * list, registers the default modules plus the hotspot updater, and runs checkForUpdates. After a
 * fixed two-second pause it hands the result code and preference to the owner's
 * updateUpgradeProgress.
 */
package com.ixtetor.wifi.android.settings;

import android.preference.Preference;

import com.ixtetor.wifi.update.HotspotModuleUpdater;
import com.ixtetor.wifi.update.UpdateManager;

/** check for updates in the background and report the result */
class UpgradeCheckThread extends Thread {
	private final Preference preference;
	final SettingsActivity owner;

	UpgradeCheckThread(SettingsActivity settingsActivity, Preference preference1) {
		owner = settingsActivity;
		preference = preference1;
	}

	@Override
	public void run() {
		owner.hotspotManager = UpdateManager.getInstance();
		// Clearing first keeps modules from an earlier run from being registered twice.
		owner.hotspotManager.clearModules();
		owner.hotspotManager.registerDefaultModules();
		owner.hotspotManager.registerModule(new HotspotModuleUpdater());
		int ret = owner.hotspotManager.checkForUpdates();

		try {
			// The pause always delays the report by about two seconds; an interrupt only cuts it
			// short and is printed.
			Thread.sleep(2000L);
		} catch (InterruptedException ie) {
			ie.printStackTrace();
		}
		owner.updateUpgradeProgress(ret, preference);
	}
}
