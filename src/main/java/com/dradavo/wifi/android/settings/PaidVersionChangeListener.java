/*
 * Logs each paid-version pick, then compares it with the stored version code. A pick equal to that
 * code is accepted as is. Any other pick shows a warning dialog: OK switches the version through
 * PaidVersionConfirmListener, and cancel only closes the dialog.
 */
package com.dradavo.wifi.android.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;

import com.ixtetor.wifi.android.common.WifiApplication;
import com.dradavo.wifi.android.R;
import com.dradavo.wifi.android.language.LanguageManager;

import java.util.HashMap;
import java.util.Map;

class PaidVersionChangeListener implements Preference.OnPreferenceChangeListener {

	final CMHKSettingsActivity settingsActivity;
	
	PaidVersionChangeListener(CMHKSettingsActivity settingsActivity) {
		this.settingsActivity = settingsActivity;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// The picked value is passed through LanguageManager's code lookup before logging.
		String language = LanguageManager.getLanguageCode(newValue);
		Map<String, String> value = new HashMap<String, String>();
		value.put("value", language);
		WifiApplication.getInstance().getStatistics().logEventWithParams("Click Paid Version" , value);
		WifiApplication.getInstance().getStatistics().endTimedEvent("Click Paid Version");
		
		boolean ret;
		Context context=settingsActivity.context;
		
		// Codes are compared as strings: with PREPAID stored, the code is "1", so picking "1"
		// returns true with no dialog.
		if(String.valueOf(settingsActivity.preferences.getPaidVersion().getCode()).equals(newValue)){
			ret = true;
		} else{
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			AlertDialog alertDialog=builder.create();
			alertDialog.setTitle(R.string.main_app_name);
			alertDialog.setIcon(R.drawable.dialog_icon);
			alertDialog.setMessage(settingsActivity.getString(R.string.settings_warnings_to_change_version));
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, settingsActivity.getString(R.string.common_ok),
			new PaidVersionConfirmListener(this, newValue, preference));
			PaidVersionCancelListener listener = new PaidVersionCancelListener(this);
			alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, settingsActivity.getString(R.string.common_cancel), listener);
			// Returning false keeps the list's old value; only the confirm listener sets the new
			// one.
			ret = false;
			alertDialog.show();
		}
		return ret;
	}
}
