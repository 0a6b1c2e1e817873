/*
 * Closes the language warning dialog and sets the language list back to the stored language mode,
 * undoing the pick the list had already taken.
 */
package com.dradavo.wifi.android.settings;

import android.content.DialogInterface;

class LanguageCancelListener implements DialogInterface.OnClickListener {

	final LanguageChangeListener parent;
	
	LanguageCancelListener(LanguageChangeListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialogInt, int which) {
		dialogInt.cancel();
		// The stored mode is still the old one, because LanguageChangeListener shows the dialog
		// without writing it.
		parent.settingsActivity.languagePreference.setValue(parent.settingsActivity.preferences.getLanguageMode());
	}
	
}
