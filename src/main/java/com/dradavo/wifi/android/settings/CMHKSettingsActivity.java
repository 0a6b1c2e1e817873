/*
 * Extends the settings screen with a paid-version switch and a language list, and replaces the
 * login method row with an account row that opens ForgetPasswordDialog. Change listeners are
 * attached when a row is clicked, in onPreferenceTreeClick. Those listeners and their dialog
 * listeners reach back into this activity's package-visible fields (context, preferences,
 * languagePreference and the paid-version codes) to store choices and update rows. Confirmed
 * changes broadcast a restart app intent and finish the activity.
 */
package com.dradavo.wifi.android.settings;

import android.content.Context;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import com.ixtetor.wifi.android.settings.SettingsActivity;
import com.dradavo.wifi.android.R;
import com.dradavo.wifi.android.common.CMHKWifiApplication;
import com.dradavo.wifi.android.common.StringProvider;

public class CMHKSettingsActivity extends SettingsActivity {
	
	final Context context=this;
	
	static final String TAG = CMHKSettingsActivity.class.getSimpleName();
	
	private StringProvider stringProvider = CMHKWifiApplication.getInstance().getDataProvider();
	
	/**
	 * Shared with the listener classes, which read and write the paid version and language mode
	 * through it.
	 */
	AppPreferences preferences = CMHKWifiApplication.getInstance().getSettings();
	
	/**
	 * Set by addLanguagePreference; the language confirm and cancel listeners and the paid-version
	 * confirm listener set its value.
	 */
	ListPreference languagePreference = null;
	
	final PaidVersion postpaid = PaidVersion.POSTPAID;
	final PaidVersion prepaid = PaidVersion.PREPAID;
	/**
	 * Codes are kept as strings because ListPreference values are strings: POSTPAID gives "0" and
	 * PREPAID "1".
	 */
	final String postpaidCode = String.valueOf(postpaid.getCode());
	final String prepaidCode = String.valueOf(prepaid.getCode());
	
	private ListPreference createPaidVersionPreference() {
		ListPreference paidVersionPreference = new ListPreference(this);
		paidVersionPreference.setKey("paid_version_switch");
		paidVersionPreference.setDialogTitle(R.string.settings_paid_version_switch);
		paidVersionPreference.setTitle(R.string.settings_paid_version_switch);
		paidVersionPreference.setNegativeButtonText(R.string.common_cancel);
		paidVersionPreference.setEntries(R.array.paid_version);
		paidVersionPreference.setEntryValues(R.array.paid_version_value);
		PaidVersion version = preferences.getPaidVersion();
		// UNKNOWN matches neither branch, so no default value is set for it.
		if(version == postpaid){
			paidVersionPreference.setDefaultValue(postpaidCode);
		} else if(version == prepaid){
			paidVersionPreference.setDefaultValue(prepaidCode);
		}
		// The summary is the postpaid label whatever version is stored.
		paidVersionPreference.setSummary(stringProvider.getString(R.string.common_button_postpaid));
		return paidVersionPreference;
	}
	
	@Override
	public void addAccountItem(PreferenceCategory accountCategory) {
			// Added ahead of the inherited account items.
			accountCategory.addPreference(createPaidVersionPreference());
		super.addAccountItem(accountCategory);
		
			Intent intent = getIntent();
			// An open_account extra of true opens the account dialog straight away; without it,
			// the false default skips the dialog.
			if(intent.getBooleanExtra("open_account", false)) {
				new ForgetPasswordDialog(context).show();
			}
	}
	
	@Override
	protected void addSettingsItems() {
		// Added ahead of the inherited settings items.
		addLanguagePreference(settingsCategory);
		super.addSettingsItems();
	}
	
	@Override
	protected Preference createLoginMethodPreference() {
		Preference accountPreference = new Preference(this);
		accountPreference.setKey("login_method");
		accountPreference.setTitle(R.string.settings_account_title);
		accountPreference.setSummary(R.string.settings_account_summary);
		accountPreference.setOnPreferenceClickListener(new AccountClickListener(this));
		return accountPreference;
	}
	
	/**
	 * Prepaid and postpaid use different entry arrays; UNKNOWN gets the postpaid ones, as it gets
	 * the default strings. The default "0" is the mode that follows the system locale.
	 */
	public void addLanguagePreference(PreferenceCategory networksCategory) {
		languagePreference = new ListPreference(this);
		PaidVersion version = preferences.getPaidVersion();
		// The else-if always holds when reached, so exactly one entry pair is set.
		if(version != prepaid){
			languagePreference.setEntries(R.array.language);
			languagePreference.setEntryValues(R.array.language_value);
		} else if(version == prepaid){
			languagePreference.setEntries(R.array.language_prepaid);
			languagePreference.setEntryValues(R.array.language_value_prepaid);
		}
		languagePreference.setDialogTitle(R.string.settings_language_choose);
		languagePreference.setKey("language_settings");
		languagePreference.setTitle(R.string.settings_language_title);
		languagePreference.setSummary(R.string.settings_language_summary);
		languagePreference.setDefaultValue("0");
		languagePreference.setNegativeButtonText(R.string.common_cancel);
		networksCategory.addPreference(languagePreference);
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen prefScreen,
			Preference preference) {
		final String key = preference.getKey();
		// Both keyed rows get their listener on click and return without calling the superclass.
		if (key.equals("language_settings")) {
			preference.setOnPreferenceChangeListener(languageChangeListener);
		} else if (key.equals("paid_version_switch")) {
			preference.setOnPreferenceChangeListener(paidVersionChangeListener);
		} else {
			super.onPreferenceTreeClick(prefScreen, preference);
		}

		// Every click is reported as handled, including those passed to the superclass.
		return true;
	}
	
	// Control the Paid Version Change
	public Preference.OnPreferenceChangeListener paidVersionChangeListener = new PaidVersionChangeListener(this);
	
	/**
	 * Both listeners are field initializers, so they exist once the activity is constructed.
	 */
	public Preference.OnPreferenceChangeListener languageChangeListener = new LanguageChangeListener(this);

}
