/*
 * Builds the settings screen in code. onCreate fetches the shared settings and the config store,
 * then createPreferenceScreen adds the account, upgrade, settings and about sections in that
 * order. Each optional item appears only when its hide flag in the config store reads exactly
 * "false". Clicks and value changes go to small listener classes that each receive this activity,
 * and onPreferenceTreeClick attaches the change listeners by key. The upgrade check is shared
 * between createProgressDialog, updateUpgradeProgress and showUpgradeResult through the
 * progressDialog field and the cancelled flag.
 */
package com.ixtetor.wifi.android.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtetor.wifi.android.DrawableRes;
import com.ixtetor.wifi.android.IdRes;
import com.ixtetor.wifi.android.LayoutIds;
import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.XmlRes;
import com.ixtetor.wifi.android.common.WifiApplication;
import com.ixtetor.wifi.database.ConfigDatabase;
import com.ixtetor.wifi.device.ServerConfig;
import com.ixtetor.wifi.modules.ModulesConfig;
import com.ixtetor.wifi.update.ModuleUpdateInfo;
import com.ixtetor.wifi.update.UpdateManager;
import com.ixtetor.wifi.util.Logger;
import com.ixtetor.wifi.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SettingsActivity extends PreferenceActivity {

	protected PreferenceScreen rootScreen, aboutScreen;
	/**
	 * Each category stays null until its add method runs; initAboutSection checks settingsCategory
	 * for null to decide whether it must create it.
	 */
	protected PreferenceCategory accountCategory, upgradeCategory, settingsCategory, aboutCategory;
	/**
	 * Shared app settings, set in onCreate; the item builders read their current values from it.
	 */
	protected AppPreferences accountManager;
	/**
	 * Set by addUpgradePreference or addRestorePreference; getLastUpgradeTime and
	 * getRestoreVersionSummary read it, so one of those must have run first.
	 */
	UpdateManager hotspotManager;
	int revertResult;
	Date lastUpgradeDate;
	/**
	 * Holds the 3G setting as it was when createChargeConfirmDialog was last called.
	 */
	boolean previousUse3g;

	String upgradeUrl;

	protected ConfigDatabase configStore;
	// preference objects
	protected Preference lastUpgradePref, restorePref;

	/**
	 * The dialog last built by createProgressDialog; showUpgradeResult cancels it, so it must be
	 * set before any result is shown.
	 */
	ProgressDialog progressDialog;

	/**
	 * Each listener is built once per activity with this activity passed in, so it can call back
	 * into the activity's dialogs and fields.
	 */
	Preference.OnPreferenceClickListener accountClickListener = new AccountClickListener(this);

	/**
	 * Reset to false by createProgressDialog; while it is true, updateUpgradeProgress posts no
	 * dialog.
	 */
	boolean cancelled = false;

	public Preference.OnPreferenceClickListener autoStartupListener = new AutoStartupClickListener(this);

	public Preference.OnPreferenceClickListener autoLoginListener = new AutoLoginClickListener(this);

	public Preference.OnPreferenceClickListener rememberMeListener = new WifiRoamingClickListener(this);

	public Preference.OnPreferenceClickListener remember3gListener = new MobileNetworkClickListener(this);

	public Preference.OnPreferenceChangeListener restoreChangeListener = new RestoreListener(this);

	public Preference.OnPreferenceChangeListener upgradeChangeListener = new UpgradeCheckListener(this);

	public Preference.OnPreferenceChangeListener alertSettingChangeListener = new AlertDurationListener(this);

	public Preference.OnPreferenceChangeListener recommendChangeListener = new ShareListener(this);
	public Preference.OnPreferenceChangeListener alertModeChangeListener = new AlertProfileListener(this);

	Preference.OnPreferenceClickListener restoreClickListener = new RestoreClickListener(this);
	Preference.OnPreferenceClickListener queryClickListener = new QueryNetworksClickListener(this);
	protected Preference.OnPreferenceClickListener upgradeClickListener = new UpdateHotspotClickListener(this);

	/**
	 * Kept as a field, unlike most items, and left null when the mobile network item is hidden.
	 */
	CheckBoxPreference use3gPref;

	/**
	 * Attached to every progress dialog that createProgressDialog builds.
	 */
	DialogInterface.OnCancelListener cancelListener = new DialogCancelListener(this);


	/**
	 * Shown at once and not cancelable, so only the OK button, handled by ChargeAlertOkListener,
	 * closes it.
	 */
	void showMessageEnableAutoLoginIncurCharge(int msgId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(DrawableRes.dialog_icon);
		builder.setTitle(StringIds.main_app_name);
		builder.setMessage(msgId);
		builder.setNegativeButton(StringIds.common_ok, new ChargeAlertOkListener(this));
		builder.setCancelable(false);
		final AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Same layout as showMessageEnableAutoLoginIncurCharge, but returns the dialog unshown and uses
	 * a different OK handler.
	 */
	protected AlertDialog createMessageDialog(int messageId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(DrawableRes.dialog_icon);
		builder.setTitle(StringIds.main_app_name);
		builder.setCancelable(false);
		builder.setMessage(messageId);
		builder.setNegativeButton(StringIds.common_ok, new DismissClickListener(this));
		return builder.create();
	}
	
	/**
	 * OK hands the preference to DoubleConfirmOkListener. Cancel does nothing. Back cannot
	 * dismiss it.
	 */
	protected Dialog createConfirmDialog(int messageId, Preference preference) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(DrawableRes.dialog_icon);
		builder.setTitle(StringIds.main_app_name);
		builder.setMessage(messageId);
		builder.setPositiveButton(StringIds.common_ok, new DoubleConfirmOkListener(this,preference));
		builder.setNegativeButton(StringIds.common_cancel, new DoubleConfirmCancelListener(this));
		builder.setCancelable(false);
		return builder.create();
	}

	/**
	 * Calls setNewVersionAlertDate on a fresh AppPreferences every time the dialog is built,
	 * before it is shown or answered.
	 */
	protected AlertDialog createUpgradeDialog(Preference preference) {
		AppPreferences s = new AppPreferences();
		s.setNewVersionAlertDate();

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(DrawableRes.dialog_icon);
		builder.setTitle(StringIds.main_app_name);
		builder.setMessage(StringIds.settings_upgrade_new_version_found);
		// OK passes the preference on to UpgradeConfirmClickListener; since the dialog is not
		// cancelable, Back cannot close it.
		builder.setPositiveButton(StringIds.common_ok, new UpgradeConfirmClickListener(this,preference));
		builder.setNegativeButton(StringIds.common_cancel, new UpgradeCancelListener(this));
		builder.setCancelable(false);
		return builder.create();
	}

	protected ProgressDialog createProgressDialog(String title, String message) {
		// Cleared here so that a cancel on an earlier progress dialog does not suppress the
		// results of a new check.
		cancelled = false;

		progressDialog = new ProgressDialog(this);
		progressDialog.setIcon(DrawableRes.dialog_icon);
		progressDialog.setTitle(title);
		progressDialog.setMessage(message);
		// Unlike the other dialogs here, this one is cancelable, and a cancel goes through
		// cancelListener.
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(cancelListener);
		return progressDialog;
	}

	/**
	 * Order matters: initAboutSection attaches to settingsCategory, which initSettingsSection
	 * creates, or initAboutSection itself when no settings item is shown.
	 */
	protected PreferenceScreen createPreferenceScreen() {
		rootScreen = getPreferenceManager().createPreferenceScreen(this);

		// Each section appends to rootScreen, so this call order is also the order on screen.
		initAccountSection();
		initUpgradeSection();
		initSettingsSection();
		initAboutSection();
		return rootScreen;
	}

	public void addAccountItem(PreferenceCategory category) {
		category.addPreference(createLoginMethodPreference());
	}

	public void addAccountCategory(PreferenceScreen category) {
		accountCategory = new PreferenceCategory(this);
		accountCategory.setTitle(StringIds.settings_category_account);

		category.addPreference(accountCategory);
	}
	
	/**
	 * Returned unshown and not cancelable, so OK, handled by InfoOkListener, is the only way to
	 * close it.
	 */
	protected AlertDialog createInfoDialog(int messageId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(DrawableRes.dialog_icon);
		builder.setCancelable(false);
		builder.setTitle(StringIds.main_app_name);
		builder.setMessage(messageId);
		builder.setNegativeButton(StringIds.common_ok, new InfoOkListener(this));
		return builder.create();
	}
	
	/**
	 * previousUse3g captures the 3G setting before the dialog opens, so the earlier value is still
	 * known after the user chooses.
	 */
	protected AlertDialog createChargeConfirmDialog(int messageId, Preference preference) {
		previousUse3g = accountManager.isRememberMeUse3g();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(DrawableRes.dialog_icon);
		builder.setCancelable(false);
		builder.setTitle(StringIds.main_app_name);
		LayoutInflater inflater = LayoutInflater.from(this);
		// The charge_confirmation layout supplies the checkbox and message view that are looked up
		// below.
		final View dialogView = inflater.inflate(LayoutIds.charge_confirmation, null);
		final CheckBox checkBox = (CheckBox) dialogView.findViewById(IdRes.checkbox);
		final TextView tv = (TextView) dialogView.findViewById(IdRes.charge_message);
		tv.setText(messageId);
		builder.setView(dialogView);
		// The checkbox listener receives the checkbox itself; OK passes the preference on, and
		// Cancel goes to RevertCheckClickListener.
		checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this, checkBox));
		builder.setPositiveButton(StringIds.common_ok, new MapConfirmClickListener(this,preference));
		builder.setNegativeButton(StringIds.common_cancel, new RevertCheckClickListener(this));
		return builder.create();
	}

	protected void initAccountSection() {
		// app type 1 is the SIM type, which has no account preferences
		if (ServerConfig.getAppType() == 1) {
			Logger.logDebug("ACNSettingsActivity", "sim type is no preferences");
		} else {
			// Every other app type gets the account category with its single login method item.
			addAccountCategory(rootScreen);
			addAccountItem(accountCategory);
		}
	}

	protected void startUpgradeTask(Preference preference) {

		// The work runs on its own thread, so this method returns at once.
		new UpgradeApplyThread(this,preference).start();

	}

	public void addUpgradePreference(PreferenceCategory category) {
		lastUpgradePref = new Preference(this);
		lastUpgradePref.setKey("upgrade_hotspot_directory");
		lastUpgradePref.setTitle(StringIds.settings_upgrade_upgrade);
		hotspotManager = UpdateManager.getInstance();

		// The summary uses ModulesConfig's stored last-update text, not the date held by
		// hotspotManager; when Utils.isEmpty reports that text empty, the no-history message is
		// used instead.
		String lastUpgradeTime = ModulesConfig.getInstance().getLastUpdateTime();
		if (!Utils.isEmpty(lastUpgradeTime)) {
			String summary = this.getResources().getString(StringIds.f_settings_upgrade_last_time,
					lastUpgradeTime);
			lastUpgradePref.setSummary(summary);
		} else {
			lastUpgradePref.setSummary(StringIds.settings_upgrade_no_history);
		}
		lastUpgradePref.setOnPreferenceClickListener(upgradeClickListener);
		category.addPreference(lastUpgradePref);
	}

	public void addUpgradeCategory(PreferenceScreen category) {
		upgradeCategory = new PreferenceCategory(this);
		upgradeCategory.setTitle(StringIds.settings_category_upgrade);
		category.addPreference(upgradeCategory);
	}

	protected void initUpgradeSection() {
		String upgrade = configStore.getValue("IsHideUpgrade");
		String restore = configStore.getValue("IsHideUpgradeRestore");
		String query = configStore.getValue("IsHideQuerySupportedNetworks");
		String duration = configStore.getValue("IsHideUpgradeDuration");
		// A flag shows its item only when the stored value is exactly "false"; a missing value,
		// "true" or any other text hides it. Example: IsHideUpgrade "false" with the other three
		// "true" gives a category holding only the upgrade item.
		Boolean showUpgrade = "false".equals(upgrade);
		Boolean showRestore = "false".equals(restore);
		Boolean showQuery = "false".equals(query);
		Boolean showDuration = "false".equals(duration);
		// The category is added only when at least one item will go into it, so no empty heading
		// appears. Items keep the order upgrade, restore, query, check interval.
		if (showUpgrade || showRestore || showQuery || showDuration) {
			addUpgradeCategory(rootScreen);
			if (showUpgrade) {
				addUpgradePreference(upgradeCategory);
			}
			if (showRestore) {
				addRestorePreference(upgradeCategory);
			}
			if (showQuery) {
				addQuerySupportedPreference(upgradeCategory);
			}
			if (showDuration) {
				addUpgradeCheckPreference(upgradeCategory);
			}
		}
	}
	
	protected void showUpgradeResult(int result) {
		// As the messages show, 0 means success, 1052 no update and 1058 partial success; any
		// other code is a failure and is logged with its value. Every branch cancels
		// progressDialog, so createProgressDialog must have run first.
		if (result == 0) {
			this.progressDialog.cancel();
			Toast.makeText(this, StringIds.settings_upgrade_success, Toast.LENGTH_LONG).show();
			Logger.logDebug("ACNSettingsActivity", "upgrade success");
		} else if (result == 1052) {
			this.progressDialog.cancel();
			Toast.makeText(this, StringIds.settings_upgrade_up_to_date, Toast.LENGTH_LONG)
					.show();
			Logger.logDebug("ACNSettingsActivity", "No update found");
		} else if (result == 1058) {
			this.progressDialog.cancel();
			Toast.makeText(this, StringIds.settings_upgrade_partly_success, Toast.LENGTH_LONG).show();
			Logger.logDebug("ACNSettingsActivity", "Update partly success");
		} else {
			this.progressDialog.cancel();
			Toast.makeText(this, StringIds.settings_upgrade_failed, Toast.LENGTH_LONG)
					.show();
			Logger.logError("ACNSettingsActivity", "Failed to upadate with error: " + result);
		}
	}

	protected void updateUpgradeProgress(int result, Preference preference) {
		// 51 leads to the new-version dialog with the preference, 50 to the unavailable dialog,
		// and any other value to the failure message.
		if (result == 51) {
			if (!cancelled) {
				// Posted through runOnUiThread so that this method may be called from a non-UI
				// thread.
				runOnUiThread(new ShowUpgradeDialogRunnable(this,preference));
			}
		} else if (result == 50) {
			if (!cancelled) {
				runOnUiThread(new ShowUnavailableDialogRunnable(this));
			}
		} else {
			if (!cancelled) {
				runOnUiThread(new UpgradeFailedRunnable(this));
			}
		}
	}

	protected void startUpgradeWithProgress(Preference preference) {
		// The dialog is shown before the thread starts, so progressDialog and the reset cancelled
		// flag are already in place when results come back.
		this.createProgressDialog(getString(StringIds.settings_upgrade_progress_title),
						getString(StringIds.settings_upgrade_progress_msg)).show();
		new UpgradeCheckThread(this,preference).start();
	}

	public void addRestorePreference(PreferenceCategory category) {
		restorePref = new Preference(this);
		// onPreferenceTreeClick matches this key by its text to attach restoreChangeListener, so
		// both places must change together.
		restorePref.setKey("restore_hotspot_directory");
		restorePref.setTitle(StringIds.settings_upgrade_restore);
		hotspotManager = UpdateManager.getInstance();

		// The pattern gives zero-padded fields and a 24-hour clock, in the default time zone.
		SimpleDateFormat simpleformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		String oldVersion = "", formatOldDate = "";
		// Only the first record is read; a null or empty list leaves the summary unset.
		ArrayList<ModuleUpdateInfo> list = hotspotManager.loadUpdateInfo();
		if (list != null && list.size() > 0) {
			oldVersion = list.get(0).getOldVersion();
			Date oldDate = list.get(0).getOldVersionUpdateDate();
			if (oldDate != null) {
				formatOldDate = simpleformat.format(oldDate);
			}
		}

		// Without an old version no summary is set. Without a date, the resource is formatted with
		// an empty date and every comma is then removed from the text.
		if (!Utils.isEmpty(oldVersion)) {
			String r = this.getResources().getString(StringIds.f_settings_upgrade_restore_version,
					oldVersion, formatOldDate);
			if (Utils.isEmpty(formatOldDate)) {
				r = r.replace(",", "");
			}
			restorePref.setSummary(r);
		}

		restorePref.setOnPreferenceClickListener(restoreClickListener);
		category.addPreference(restorePref);
	}

	public void addSettingsCategory(PreferenceScreen category) {
		settingsCategory = new PreferenceCategory(this);
		settingsCategory.setTitle(StringIds.settings_category_settings);

		category.addPreference(settingsCategory);
	}

	/**
	 * The settings category is created here only if isAnyItemShown finds at least one item;
	 * otherwise initAboutSection creates it for the about entry.
	 */
	protected void initSettingsSection() {
		if (isAnyItemShown()) {
			addSettingsCategory(rootScreen);
			addSettingsItems();
		}
	}

	public void addQuerySupportedPreference(PreferenceCategory category) {
		Preference querySupportedNetwork = new Preference(this);
		querySupportedNetwork
				.setTitle(StringIds.settings_upgrade_query_hotspot_information);
		querySupportedNetwork.setKey("query_support_network");
		querySupportedNetwork.setOnPreferenceClickListener(queryClickListener);
		category.addPreference(querySupportedNetwork);

	}

	/**
	 * Items are added in this fixed order. isAnyItemShown tests the same eight flags, so a new
	 * item here also needs its flag there, or it cannot appear on its own.
	 */
	protected void addSettingsItems() {
		if (this.isAutoStartupShown()) {
			addAutoStartupPreference(settingsCategory);
		}
		if (this.isAutoLoginShown()) {
			addAutoLoginPreference(settingsCategory);
		}
		if (this.isOnlineAlertShown()) {
			addOnlineAlertPreference(settingsCategory);
		}
		if (this.isAlertProfileShown()) {
			addAlertModePreference(settingsCategory);
		}
		if (this.isWiFiRoamingShown()) {
			addRememberMePreference(settingsCategory);
		}
		if (this.isMobileNetworkShown()) {
			addRemember3gPreference(settingsCategory);
		}
		if (this.isUploadLogShown()) {
			addUploadLogPreference(settingsCategory);
		}

		if (this.isRecommendShown()) {
			addRecommendPreference(settingsCategory);
		}
	}

	public void addUpgradeCheckPreference(PreferenceCategory category) {
		ListPreference checkUpgrade = new ListPreference(this);

		checkUpgrade.setEntries(XmlRes.check_for_upgrade);
		checkUpgrade.setEntryValues(XmlRes.check_for_upgrade_value);
		checkUpgrade.setDialogTitle(StringIds.settings_upgrade_check_new_version);
		// onPreferenceTreeClick matches this key by its text to attach upgradeChangeListener.
		checkUpgrade.setKey("check_for_upgrade");
		checkUpgrade.setTitle(StringIds.settings_upgrade_check_new_version);
		// The current stored interval picks the summary: "0" reads never, "1" every day, and any
		// other value, say "7", is put into the formatted summary.
		String defaultValue = String.valueOf(accountManager.getCheckForUpgrade());
		// As with the other default values here, this is applied only when nothing is stored under
		// the key yet.
		checkUpgrade.setDefaultValue(defaultValue);
		if ("0".equals(defaultValue)) {
			checkUpgrade.setSummary(StringIds.settings_upgrade_never_check);
		} else if ("1".equals(defaultValue)) {
			checkUpgrade.setSummary(StringIds.settings_upgrade_check_every_day);
		} else {
			String summary = this.getResources().getString(
					StringIds.f_settings_upgrade_check_summary, defaultValue);
			checkUpgrade.setSummary(summary);
		}
		category.addPreference(checkUpgrade);
	}

	protected void initAboutSection() {
		// About is shown only for an exact "false"; the about screen then needs settingsCategory,
		// which is created here when initSettingsSection added none.
		String about = configStore.getValue("IsHideAbout");
		Boolean showAbout = "false".equals(about);
		if (showAbout) {
			if (settingsCategory == null) {
				addSettingsCategory(rootScreen);
			}
			addAboutScreen(aboutCategory);
		}
	}

	public void addAutoStartupPreference(PreferenceCategory category) {

		CheckBoxPreference auto = new CheckBoxPreference(this);
		auto.setKey("auto_startup");
		auto.setTitle(StringIds.settings_auto_startup);
		auto.setSummaryOn(StringIds.settings_auto_startup_summary);
		auto.setSummaryOff(StringIds.settings_auto_startup_summary);

		String autoStart = configStore.getValue("IsAutoStart");
		// Only the exact text "true" checks the box by default; any other value leaves it
		// unchecked.
		if (autoStart.equals("true")) {
			auto.setDefaultValue(true);
		} else {
			auto.setDefaultValue(false);
		}

		auto.setOnPreferenceClickListener(autoStartupListener);
		category.addPreference(auto);
	}

	protected Preference createLoginMethodPreference() {
		Preference pref = new Preference(this);
		pref.setKey("login_method");
		pref.setTitle(StringIds.settings_account_title);
		pref.setSummary(StringIds.settings_account_summary);
		// The only account item; its click opens the account dialog through AccountClickListener.
		pref.setOnPreferenceClickListener(accountClickListener);
		return pref;
	}

	public void addAutoLoginPreference(PreferenceCategory category) {
		CheckBoxPreference auto = new CheckBoxPreference(this);

		auto.setKey("auto_login");
		auto.setTitle(StringIds.settings_auto_login);
		auto.setSummaryOn(StringIds.settings_auto_login_summary);
		auto.setSummaryOff(StringIds.settings_auto_login_summary);

		// Same rule as auto startup, applied to the IsAutoLogin value.
		String autoLogin = configStore.getValue("IsAutoLogin");
		if (autoLogin.equals("true")) {
			auto.setDefaultValue(true);
		} else {
			auto.setDefaultValue(false);
		}

		auto.setOnPreferenceClickListener(autoLoginListener);
		category.addPreference(auto);
	}

	protected AlertDialog createUpgradeUnavailableDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(DrawableRes.dialog_icon);
		builder.setTitle(StringIds.main_app_name);
		// Not cancelable, so only OK, handled by UpgradeUnavailableOkListener, closes it.
		builder.setMessage(StringIds.settings_upgrade_disavailable_title);
		builder.setNegativeButton(StringIds.common_ok, new UpgradeUnavailableOkListener(this));
		builder.setCancelable(false);
		return builder.create();
	}

	public void addOnlineAlertPreference(PreferenceCategory category) {
		ListPreference onlineAlert = new ListPreference(this);
		onlineAlert.setEntries(XmlRes.alert_setting);
		onlineAlert.setEntryValues(XmlRes.alert_setting_value);
		onlineAlert.setDialogTitle(StringIds.settings_online_duration_alert);
		// onPreferenceTreeClick matches this key by its text to attach alertSettingChangeListener.
		onlineAlert.setKey("alert_setting");
		onlineAlert.setTitle(StringIds.settings_online_duration_alert);

		// "0" shows the never-alert summary; any other value, such as "30", is placed into the
		// formatted summary.
		String defaultValue = String.valueOf(accountManager.getAlertSetting());
		onlineAlert.setDefaultValue(defaultValue);
		if ("0".equals(defaultValue)) {
			onlineAlert.setSummary(StringIds.settings_alert_never_alert);
		} else {
			String summary = this.getResources().getString(
					StringIds.f_settings_alert_summary, defaultValue);
			onlineAlert.setSummary(summary);
		}

		category.addPreference(onlineAlert);
	}

	/**
	 * Also stores the date in lastUpgradeDate, and returns an empty string when there is no date.
	 * Needs hotspotManager to be set.
	 */
	protected String getLastUpgradeTime() {
		String summary = "";

		lastUpgradeDate = this.hotspotManager.getLastUpdateDate();
		SimpleDateFormat simpleformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		if (lastUpgradeDate != null) {
			summary = simpleformat.format(lastUpgradeDate);
			summary = this.getResources().getString(
					StringIds.f_settings_upgrade_last_time, summary);
		}

		return summary;
	}

	public void addAlertModePreference(PreferenceCategory category) {
		ListPreference alertMode = new ListPreference(this);
		alertMode.setEntries(XmlRes.alert_mode);
		alertMode.setEntryValues(XmlRes.alert_mode_value);
		alertMode.setDialogTitle(StringIds.settings_alert_profile_summary);
		alertMode.setKey("alert_mode");
		alertMode.setTitle(StringIds.settings_alert_profile);
		// Values 1 to 4 pick vibrate, sound, sound and vibrate, and silent; any other value leaves
		// the summary unset.
		String value = String.valueOf(this.accountManager.getAlertMode());
		if ("1".equals(value)) {
			alertMode.setSummary(StringIds.settings_alert_vibrate);
		} else if ("2".equals(value)) {
			alertMode.setSummary(StringIds.settings_alert_sound);
		} else if ("3".equals(value)) {
			alertMode.setSummary(StringIds.settings_alert_sond_and_vibrate);
		} else if ("4".equals(value)) {
			alertMode.setSummary(StringIds.settings_alert_silent);
		}
		// The default "1" applies only when nothing is stored yet, whatever summary was chosen
		// above.
		alertMode.setDefaultValue("1");
		category.addPreference(alertMode);
	}

	/**
	 * Builds the same restore summary as addRestorePreference but returns it instead of setting
	 * it; returns an empty string when no old version is recorded.
	 */
	protected String getRestoreVersionSummary() {
		SimpleDateFormat simpleformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		String oldVersion = "", formatOldDate = "";
		ArrayList<ModuleUpdateInfo> list = hotspotManager.loadUpdateInfo();

		// it is used to check if there is a record after upgrade.
		if (list != null && list.size() > 0) {
			oldVersion = list.get(0).getOldVersion();
			Date oldDate = list.get(0).getOldVersionUpdateDate();
			if (oldDate != null) {
				formatOldDate = simpleformat.format(oldDate);
				Logger.logDebug("ACNSettingsActivity", "Old version: " + oldVersion
						+ " oldversion date: " + oldDate);
			}
		}

		if (!Utils.isEmpty(oldVersion)) {
			String r = this.getResources().getString(StringIds.f_settings_upgrade_restore_version,
					oldVersion, formatOldDate);
			if (Utils.isEmpty(formatOldDate)) {
				r = r.replace(",", "");
			}
			return r;
		}
		return "";
	}

	public void addRememberMePreference(PreferenceCategory category) {
		CheckBoxPreference rememberMe = new CheckBoxPreference(this);

		rememberMe.setKey("remember_me");
		rememberMe.setTitle(StringIds.settings_remember_wifi);
		rememberMe.setSummaryOn(StringIds.settings_remember_wifi_summary);
		rememberMe.setSummaryOff(StringIds.settings_remember_wifi_summary);

		// The stored value is turned into text and must read "true" to check the box by default.
		String defaultValue = String.valueOf(accountManager.isRememberMe());
		if (defaultValue.equals("true")) {
			rememberMe.setDefaultValue(true);
		} else {
			rememberMe.setDefaultValue(false);
		}
		rememberMe.setOnPreferenceClickListener(rememberMeListener);
		category.addPreference(rememberMe);
	}

	public void addRemember3gPreference(PreferenceCategory category) {
		use3gPref = new CheckBoxPreference(this);
		use3gPref.setKey("remember_me_use_3g");
		use3gPref.setTitle(StringIds.settings_remember_3g);
		use3gPref.setSummaryOn(StringIds.settings_remember_3g_summary);
		use3gPref.setSummaryOff(StringIds.settings_remember_3g_summary);

		String defaultValue = String.valueOf(accountManager.isRememberMeUse3g());
		if (defaultValue.equals("true")) {
			use3gPref.setDefaultValue(true);
		} else {
			use3gPref.setDefaultValue(false);
		}
		use3gPref.setOnPreferenceClickListener(remember3gListener);
		category.addPreference(use3gPref);
	}

	/**
	 * Every is...Shown check here follows the same rule: only the exact text "false" under its
	 * hide key shows the item.
	 */
	protected boolean isAutoStartupShown() {
		String autoStartup = configStore.getValue("IsHideAutoStartup");
		return "false".equals(autoStartup);
	}

	public void addUploadLogPreference(PreferenceCategory category) {
		Preference uploadLog = new Preference(this);
		uploadLog.setKey("upload_log");
		uploadLog.setTitle(StringIds.settings_settings_log);
		uploadLog.setSummary(StringIds.settings_log_summary);
		// Unlike the shared listener fields, a new EmailLogClickListener is made each time this
		// item is built.
		uploadLog.setOnPreferenceClickListener(new EmailLogClickListener(this));
		category.addPreference(uploadLog);
	}

	protected boolean isAutoLoginShown() {
		String autoLogin = configStore.getValue("IsHideAutoLogin");
		return "false".equals(autoLogin);
	}

	public void addRecommendPreference(PreferenceCategory category) {
		ListPreference preference = new ListPreference(this);
		preference.setEntries(XmlRes.recommend);
		preference.setEntryValues(XmlRes.recommend_value);
		preference.setDialogTitle(StringIds.settings_recommend_share);
		// onPreferenceTreeClick matches this key by its text to attach recommendChangeListener.
		preference.setKey("recommend");
		preference.setTitle(StringIds.settings_recommend_share);
		// "1" picks the email summary; anything else, including null, picks SMS.
		String defaultValue = this.accountManager.getRecommend();
		if ("1".equals(defaultValue)) {
			preference.setSummary(StringIds.main_recommend_email);
		} else {
			preference.setSummary(StringIds.main_recommend_sms);
		}
		preference.setDefaultValue("1");

		category.addPreference(preference);
	}

	protected boolean isOnlineAlertShown() {
		String onlineDurationAlert = configStore.getValue("IsHideOnlineDurationAlert");
		return "false".equals(onlineDurationAlert);
	}

	/**
	 * The screen goes into settingsCategory, so that category must exist before this runs, as
	 * initAboutSection ensures.
	 */
	protected void addAboutScreen(PreferenceCategory category) {
		aboutScreen = getPreferenceManager().createPreferenceScreen(this);
		aboutScreen.setTitle(StringIds.settings_category_about);
		aboutScreen.setKey("about");
		AboutClickListener listener = new AboutClickListener(this);
		aboutScreen.setOnPreferenceClickListener(listener);
		settingsCategory.addPreference(aboutScreen);
	}

	protected boolean isAlertProfileShown() {
		String onlineDurationAlertProfile = configStore
				.getValue("IsHideOnlineDurationAlertProfile");
		return "false".equals(onlineDurationAlertProfile);
	}

	protected boolean isWiFiRoamingShown() {
		String wifiRoaming = configStore.getValue("IsHideWiFiRoaming");
		return "false".equals(wifiRoaming);

	}

	protected boolean isMobileNetworkShown() {
		String mobileNetwork = configStore.getValue("IsHideMobileNetwork");
		return "false".equals(mobileNetwork);
	}

	protected boolean isUploadLogShown() {
		String log = configStore.getValue("IsHideUploadLog");
		return "false".equals(log);
	}

	protected boolean isRecommendShown() {
		String isRecommend = configStore.getValue("IsHideRecommend");
		return "false".equals(isRecommend);
	}

	protected boolean isAnyItemShown() {
		return isAutoLoginShown() || isAutoStartupShown() || isMobileNetworkShown()
				|| isOnlineAlertShown() || isAlertProfileShown() || isRecommendShown()
				|| isUploadLogShown() || isWiFiRoamingShown();
	}

	/**
	 * accountManager and configStore must be set before createPreferenceScreen, because every
	 * section builder reads them.
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setTitle(StringIds.title_settings);
		accountManager = WifiApplication.getInstance().getSettings();
		configStore = ConfigDatabase.getInstance();

		upgradeUrl = ServerConfig.getUpgradeUrl();
		
		this.setPreferenceScreen(createPreferenceScreen());
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {

		String key = preference.getKey();

		// Change listeners are attached by key each time the item is tapped, before the user picks
		// a value in its list, so the change reaches the matching listener. Keys without a match
		// are left as they are.
		if ("restore_hotspot_directory".equals(key)) {
			preference.setOnPreferenceChangeListener(restoreChangeListener);
		} else if ("check_for_upgrade".equals(key)) {
			preference.setOnPreferenceChangeListener(upgradeChangeListener);
		} else if ("alert_setting".equals(key)) {
			preference.setOnPreferenceChangeListener(alertSettingChangeListener);
		} else if ("alert_mode".equals(key)) {
			preference.setOnPreferenceChangeListener(alertModeChangeListener);
		} else if ("recommend".equals(key)) {
			preference.setOnPreferenceChangeListener(recommendChangeListener);
		}

		// Returns true for every key, so each click counts as handled.
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The session and the timed page event open here and close in onStop, so the event name
		// must match in both places.
		WifiApplication.getInstance().getStatistics().startSession(this);
		WifiApplication.getInstance().getStatistics().logEventWithFlag("View Settings Page", true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Ends the timed event before closing the session, the reverse of the order in onStart.
		WifiApplication.getInstance().getStatistics().endTimedEvent("View Settings Page");
		WifiApplication.getInstance().getStatistics().endSession(this);
	}

}
