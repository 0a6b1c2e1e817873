/*
 * Logs a "Click Website" statistics event and opens the stored url in whatever activity handles
 * ACTION_VIEW for it, usually the browser.
 */
package com.ixtetor.wifi.android.settings;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import com.ixtetor.wifi.android.common.WifiApplication;

class WebsiteClickListener implements Preference.OnPreferenceClickListener{
    final ACNAboutActivity activity;
    private final String url;

    WebsiteClickListener(ACNAboutActivity activity,String url){
        this.activity=activity;
        this.url = url;
    }

    public boolean onPreferenceClick(Preference preference) {
        WifiApplication.getInstance().getStatistics().logEvent("Click Website");
        WifiApplication.getInstance().getStatistics().logEvent("Click Website");
        // The url is expected without a scheme because the http scheme is prepended; for a value
        // that already has one, the scheme ends up doubled.
        Uri uri = Uri.parse("http://" + url);//$NON-NLS-1$
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
        return false;
    }

}
