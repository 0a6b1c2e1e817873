/*
 * Starts sharing the app when the share preference changes: "1" sends an invitation by email
 * through the support email manager, and "2" opens an SMS composer with prepared text. The
 * statistics event is logged first, and its timer is ended after either path, or after neither.
 */
package com.ixtetor.wifi.android.settings;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.common.WifiApplication;

class ShareListener implements Preference.OnPreferenceChangeListener {
    
    final SettingsActivity activity;
    
    ShareListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        WifiApplication.getInstance().getStatistics().logEvent("Click Share With My Friends");
        if("1".equals(newValue) ){
            preference.setSummary(StringIds.main_recommend_email);
            WifiApplication.getInstance().getSupportEmailManager().shareInvitation(activity);
        }else if( "2".equals(newValue) ){
            preference.setSummary(StringIds.main_recommend_sms);
            // An smsto: URI with no number leaves the recipient empty. The message text travels in
            // the sms_body extra.
            Uri uri = Uri.parse("smsto:");
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra("sms_body", activity.getString(StringIds.settings_recommend_sms_content));
            activity.startActivity(intent);
        }
        WifiApplication.getInstance().getStatistics().endTimedEvent("Click Share With My Friends");
        return true;
    }
}
