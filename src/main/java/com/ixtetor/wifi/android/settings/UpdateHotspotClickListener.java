/*
 * Decides, on a click to update the hotspot directory, whether to start the upgrade directly, ask
 * about mobile data charges first, or report that there is no network. On Wi-Fi the upgrade starts
 * at once. On mobile data a charge confirmation dialog is shown when the application says 3G
 * confirmation is needed. With "ConfirmOnlyWhenRoaming" set, that dialog appears only while
 * roaming. Without an active network, a message dialog is shown.
 */
package com.ixtetor.wifi.android.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.Preference;
import android.telephony.TelephonyManager;

import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.common.WifiApplication;
import com.ixtetor.wifi.database.ConfigDatabase;

/** listener responds when user requests hotspot database update */
class UpdateHotspotClickListener implements android.preference.Preference.OnPreferenceClickListener {
    final SettingsActivity owner;

    UpdateHotspotClickListener(SettingsActivity settingsActivity) {
        owner = settingsActivity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
    	WifiApplication.getInstance().getStatistics().logEvent("Click Update Hotspot Directory");
        WifiApplication.getInstance().getStatistics().endTimedEvent("Click Update Hotspot Directory");
        try{
            ConnectivityManager cm = (ConnectivityManager) owner.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // getActiveNetworkInfo gives null when no network is active, which leaves
            // checkNetworkType at 0.
            boolean hasNetwork = networkInfo != null;
            int checkNetworkType = 0;
            if(hasNetwork) {
                int networkType = networkInfo.getType();
                // Any active network sets the flag, even a type that is neither mobile nor Wi-Fi;
                // such a type neither starts an upgrade nor shows the no-network message.
                checkNetworkType = 1;
                if (networkType == ConnectivityManager.TYPE_MOBILE) {
                    if(WifiApplication.getInstance().isUse3gConfirmNeeded()){
                        ConfigDatabase db = ConfigDatabase.getInstance();
                        String value = db.getValue("ConfirmOnlyWhenRoaming");
                        // Any casing of "true" limits the charge prompt to roaming; a home mobile
                        // network then starts the upgrade without asking.
                        if(value.equalsIgnoreCase("true")){
                            TelephonyManager tm = (TelephonyManager) owner.getSystemService(Context.TELEPHONY_SERVICE);
                            boolean isRoaming = tm.isNetworkRoaming();
                            if(isRoaming){
                                AlertDialog updateDialog = owner.createChargeConfirmDialog(StringIds.map_use_3g_notice, preference);
                                updateDialog.show();
                            }else{
                                owner.startUpgradeWithProgress(preference);
                            }
                        }else{
                            AlertDialog updateDialog = owner.createChargeConfirmDialog(StringIds.map_use_3g_notice, preference);
                            updateDialog.show();
                        }
                    }
                    else{
                        owner.startUpgradeWithProgress(preference);
                    }
                }
                else if(networkType == ConnectivityManager.TYPE_WIFI) {
                    owner.startUpgradeWithProgress(preference);
                }
            }
            // The XOR is nonzero only when checkNetworkType is 0, so this shows the message only
            // when there was no active network.
            if((checkNetworkType ^ 1) != 0) {
                AlertDialog updateDialog = owner.createMessageDialog(StringIds.map_no_active_network);
                updateDialog.show();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }
}
