/*
 * Logs each language pick as a Click Language event. When the pick differs from the stored
 * language mode, it shows a warning dialog: OK applies the language through
 * LanguageConfirmListener, and cancel resets the list through LanguageCancelListener. Picking the
 * stored mode shows no dialog.
 */
package com.dradavo.wifi.android.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.Preference;

import com.ixtetor.wifi.android.common.WifiApplication;
import com.dradavo.wifi.android.R;
import com.dradavo.wifi.android.language.LanguageManager;

import java.util.HashMap;
import java.util.Map;

class LanguageChangeListener implements Preference.OnPreferenceChangeListener {

	final CMHKSettingsActivity settingsActivity;
	
	LanguageChangeListener(CMHKSettingsActivity settingsActivity) {
		this.settingsActivity = settingsActivity;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// The new value is logged as the language code that LanguageManager gives for it.
		String language = LanguageManager.getLanguageCode(newValue);
		Map<String, String> value = new HashMap<String, String>();
		value.put("value", language);
		WifiApplication.getInstance().getStatistics().logEventWithParams("Click Language" , value);
		WifiApplication.getInstance().getStatistics().endTimedEvent("Click Language");
		
		AlertDialog alertDialog;
		
		String lang=settingsActivity.preferences.getLanguageMode();
		// Compares the stored mode string with the new value; any value not equal as a String
		// counts as a change.
		if(!lang.equals(newValue)){
			AlertDialog.Builder builder = new AlertDialog.Builder(settingsActivity.context);
			alertDialog = builder.create();
			alertDialog.setTitle(R.string.main_app_name);
			alertDialog.setIcon(R.drawable.dialog_icon);
			alertDialog.setMessage(settingsActivity.getString(R.string.settings_warnings_to_change_locale));
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, settingsActivity.getString(R.string.common_ok),
					new LanguageConfirmListener(this, newValue));
			LanguageCancelListener listener = new LanguageCancelListener(this);
			alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, settingsActivity.getString(R.string.common_cancel), listener);
			alertDialog.show();
		}

		// Returns true even while the dialog is open, so the list takes the new value at once and
		// cancel has to set it back.
		return true;
	}
}
