package com.ixtetor.wifi.android.settings;

import android.content.Intent;
import android.preference.Preference;

import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.common.WifiApplication;

class CopyrightClickListener implements Preference.OnPreferenceClickListener{
    final ACNAboutActivity activity;
    CopyrightClickListener(ACNAboutActivity activity){
        this.activity=activity;
    }
    public boolean onPreferenceClick(Preference preference) {
        // The target activity class comes from the application singleton at click time.
        Intent intent = new Intent(activity,WifiApplication.getInstance().getWebviewActivityClass());
        intent.putExtra(Intent.EXTRA_TITLE,
                activity.getString(StringIds.settings_about_copyright));
        intent.putExtra("URL", "file:///android_asset/Copyright.html");//$NON-NLS-1$
        intent.putExtra("from_page", "CopyRight");
        activity.startActivity(intent);
        // Returning false reports the click as not handled.
        return false;
    }
}
