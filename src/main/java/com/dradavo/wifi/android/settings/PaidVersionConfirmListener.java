/*
 * Stores the confirmed paid version and sets the list to its code. For postpaid, it moves language
 * modes "4" and "3" to "2". It then broadcasts a restart app intent with disconnect set and
 * finishes the settings activity.
 */
package com.dradavo.wifi.android.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;

import com.ixtetor.wifi.util.Logger;
import com.dradavo.wifi.android.language.LocaleHelper;

class PaidVersionConfirmListener implements DialogInterface.OnClickListener {

	final PaidVersionChangeListener parent;
	private final Object newValue;
	private final Preference preference;

	PaidVersionConfirmListener(PaidVersionChangeListener parent, Object newValue, Preference preference) {
		this.parent = parent;
		this.newValue = newValue;
		this.preference = preference;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// newValue is matched against the code strings "0" and "1"; a value matching neither skips
		// both branches but still restarts.
		if (parent.settingsActivity.postpaidCode.equals(newValue)) {
			parent.settingsActivity.preferences.setPaidVersion(parent.settingsActivity.postpaid);
			((ListPreference) preference).setValue(parent.settingsActivity.postpaidCode);
			Logger.log(CMHKSettingsActivity.TAG, "change version to Postpaid and send broadcast to restart app");
			String languageMode = parent.settingsActivity.preferences.getLanguageMode();
			// Language modes "4" and "3" switch to mode "2" in the postpaid version
            if (languageMode.equals("4") || languageMode.equals("3")) {
            	// Both the language and the list are set, so the list shows mode "2".
            	LocaleHelper.applyLanguage(parent.settingsActivity.getResources(), "2");
            	parent.settingsActivity.languagePreference.setValue("2");
            }
		} else if(parent.settingsActivity.prepaidCode.equals(newValue)){
			parent.settingsActivity.preferences.setPaidVersion(parent.settingsActivity.prepaid);
			((ListPreference) preference).setValue(parent.settingsActivity.prepaidCode);
			Logger.log(CMHKSettingsActivity.TAG, "change version to Prepaid and send broadcast to restart app");
		}
		Intent intent = new Intent("restart app");
		// The disconnect extra is set only here, not on the language restart broadcast.
		intent.putExtra("disconnect", true);
		parent.settingsActivity.sendBroadcast(intent);
		parent.settingsActivity.finish();
	}

}
