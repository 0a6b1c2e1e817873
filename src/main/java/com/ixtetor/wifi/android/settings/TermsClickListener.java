/*
 * Opens the terms and conditions when its preference is clicked. It starts the webview activity
 * from WifiApplication with the localized title, the address from ACNAboutActivity.getEulaUrl()
 * and "EULA" as from_page; returning false leaves the click unmarked as handled, so default
 * preference handling still runs.
 */
package com.ixtetor.wifi.android.settings;

import android.content.Intent;
import android.preference.Preference;

import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.common.WifiApplication;

class TermsClickListener implements Preference.OnPreferenceClickListener{
    final ACNAboutActivity activity;
    TermsClickListener(ACNAboutActivity activity){
        this.activity=activity;
    }
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(activity,WifiApplication.getInstance().getWebviewActivityClass());
        intent.putExtra(Intent.EXTRA_TITLE, activity.getString(StringIds.settings_about_terms_and_conditions));
        intent.putExtra("URL", activity.getEulaUrl());
        intent.putExtra("from_page", "EULA");
        activity.startActivity(intent);
        return false;
    }
}
