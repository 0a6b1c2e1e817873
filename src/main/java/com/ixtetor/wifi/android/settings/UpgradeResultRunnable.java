/*
 * Reports the outcome of an applied upgrade. It shows the result, sets the preference summary to
 * the last upgrade time, and refreshes the restore preference summary when that preference exists.
 */
package com.ixtetor.wifi.android.settings;

import android.preference.Preference;

class UpgradeResultRunnable implements Runnable {
    final UpgradeApplyThread thread;
    private final int result;
    private final Preference preference;

    UpgradeResultRunnable(UpgradeApplyThread upgradeApplyThread, int res, Preference pref) {
    	thread = upgradeApplyThread;
        result = res;
        preference = pref;
    }

    @Override
    public void run() {
        thread.owner.showUpgradeResult(result);
        String lastUpgradeStatus = thread.owner.getLastUpgradeTime();
        preference.setSummary(lastUpgradeStatus);
        // The restore preference can be null, so its summary is updated only when present.
        if (thread.owner.restorePref != null) {
            thread.owner.restorePref.setSummary(thread.owner.getRestoreVersionSummary());
        }
    }
}
