/*
 * Runs after the first 3G confirmation. Depending on the "MapDoubleConfirm" setting, it either
 * shows a second confirmation dialog or starts the upgrade with progress right away.
 */
package com.ixtetor.wifi.android.settings;

import android.content.DialogInterface;
import android.preference.Preference;

import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.database.ConfigDatabase;

class MapConfirmClickListener implements android.content.DialogInterface.OnClickListener {
    private final Preference preference;
    final SettingsActivity owner;

    MapConfirmClickListener(SettingsActivity owner, Preference preference) {
    	this.owner = owner;
        this.preference = preference;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final ConfigDatabase db = ConfigDatabase.getInstance();
        final String value = db.getValue("MapDoubleConfirm");
        // Any casing of "true" enables the second confirmation; the setting must be present for
        // this call.
        final boolean doubleConfirm = value.equalsIgnoreCase("true");
        if (doubleConfirm) owner.createConfirmDialog(StringIds.map_use_3g_confirm, preference).show();
        else owner.startUpgradeWithProgress(preference);
    }
}
