/*
 * Opens the phone dialler prefilled with the configured hotline number when the contact row is
 * clicked, after logging the click. The number is fixed when the listener is constructed.
 */
package com.ixtetor.wifi.android.settings;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import com.ixtetor.wifi.android.common.WifiApplication;

/**
 * dials the hotline number when clicked
 */
class HotlineClickListener implements Preference.OnPreferenceClickListener {
    private final String phoneNumber;
    final ACNAboutActivity activity;
    HotlineClickListener(ACNAboutActivity activity, String phoneNumber) {
        this.activity = activity;
        this.phoneNumber = phoneNumber; // set string representing phone number
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        WifiApplication.getInstance().getStatistics().logEvent("Click Hotline");
        WifiApplication.getInstance().getStatistics().endTimedEvent("Click Hotline");
        // Example: "123 456" becomes "tel:123 456"; ACTION_DIAL only fills in the dialler and does
        // not place the call.
        Uri phoneUri = Uri.parse("tel:" + phoneNumber);
        Intent i = new Intent(Intent.ACTION_DIAL, phoneUri);
        activity.startActivity(i);
        return false;
    }
}
