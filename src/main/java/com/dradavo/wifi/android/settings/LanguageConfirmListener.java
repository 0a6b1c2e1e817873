/*
 * Applies the confirmed language, sets the language list to the mode that LocaleHelper returns,
 * then broadcasts a restart app intent and finishes the settings activity.
 */
package com.dradavo.wifi.android.settings;

import android.content.DialogInterface;
import android.content.Intent;

import com.ixtetor.wifi.util.Logger;
import com.dradavo.wifi.android.language.LocaleHelper;

class LanguageConfirmListener implements DialogInterface.OnClickListener {

	final LanguageChangeListener parent;
	private final Object value;

	LanguageConfirmListener(LanguageChangeListener parent, Object value) {
		this.parent = parent;
		this.value = value;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String languageMode = LocaleHelper.applyLanguage(
        		parent.settingsActivity.getResources(),
        		value);
		// Uses the returned mode rather than the raw picked value, so the list shows what was
		// applied.
		parent.settingsActivity.languagePreference.setValue(languageMode);
		Logger.log(CMHKSettingsActivity.TAG, "change locale success and send broadcast to restart app");
		Intent intent = new Intent("restart app");
		parent.settingsActivity.sendBroadcast(intent);
		parent.settingsActivity.finish();
	}

}
