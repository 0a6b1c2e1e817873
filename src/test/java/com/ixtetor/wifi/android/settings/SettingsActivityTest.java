/*
 * Robolectric tests that drive CMHKSettingsActivity through the SettingsScreens helpers: each test
 * opens the settings screen, taps preferences by key, works the dialog that comes up and then
 * checks the default shared preferences, the activity that was started, the dialogs and toasts
 * shown and the server's request log. Config values are written straight into the Config table of
 * roamingcfg.dat, and every test that needs one does so before openSettings. The account tests
 * save through the login-method dialog and read the saved values back from preferences and
 * AppPreferences. The update tests switch the network type and the roaming flag to steer the
 * charge question, and stop the server to force a failure.
 */
package com.ixtetor.wifi.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.dradavo.wifi.android.settings.CMHKAboutActivity;
import com.dradavo.wifi.android.settings.CMHKSettingsActivity;
import com.dradavo.wifi.android.settings.SettingsScreens;
import com.ixtetor.wifi.android.IdRes;
import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.map.download.ACNMapManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rules under Settings' jobs: login methods, the saved account, the charge question, failures. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest extends SettingsScreens {

	/**
	 * Reads back what the dialogs saved, under keys such as login_method, username and
	 * remember_me_use_3g.
	 */
	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app);
	}

	/** A shipped config that gives these keys this value. */
	private void config(String value, String... keys) {
		// Opened read-write on the app's own database file so the change is there when the
		// activity reads its config.
		SQLiteDatabase config = SQLiteDatabase.openDatabase(app.getDatabasePath("roamingcfg.dat").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		ContentValues row = new ContentValues();
		row.put("Value", value);
		for (String key : keys) {
			// update changes only rows whose Key already exists and its row count is ignored, so a
			// key missing from the shipped Config table is skipped without error.
			config.update("Config", row, "Key = ?", new String[] { key });
		}
		config.close();
	}

	/** The shipped config of an app that offers both the SIM and the username/password login. */
	private void appTypeBoth() {
		config("2", "AppType");
	}

	/**
	 * The login_method preference opens the account dialog, which is then the newest dialog.
	 */
	private static AlertDialog account(CMHKSettingsActivity settings) {
		tap(settings, "login_method");
		return latest();
	}

	private static void method(AlertDialog dialog, int position) {
		((Spinner) dialog.findViewById(IdRes.login_method_spinner)).setSelection(position);
		// Idles after the selection so the dialog has reacted to the new method before the next
		// assertion looks at it.
		idle();
	}

	@Test
	public void withEverySettingsItemHiddenTheAboutEntryStillOpensAbout() {
		// Every hide flag is set to "true"; the null auto_login preference shows the flags took
		// effect while the about entry stays.
		config("true", "IsHideAutoLogin", "IsHideAutoStartup", "IsHideMobileNetwork", "IsHideOnlineDurationAlert",
				"IsHideOnlineDurationAlertProfile", "IsHideRecommend", "IsHideUploadLog", "IsHideWiFiRoaming");
		CMHKSettingsActivity settings = openSettings();
		assertNull(settings.findPreference("auto_login"));
		tap(settings, "about");
		assertEquals(CMHKAboutActivity.class.getName(), started(settings).getComponent().getClassName());
	}

	@Test
	public void theSimMethodSavesOnlyTheMethodAndSwitchingBackSavesTheAccount() {
		appTypeBoth();
		CMHKSettingsActivity settings = openSettings();
		AlertDialog dialog = account(settings);
		// With AppType 2 the method row is shown, so the user can choose between the two logins.
		assertEquals(View.VISIBLE, dialog.findViewById(IdRes.account_auth_method_layout).getVisibility());
		((EditText) dialog.findViewById(IdRes.username_edit_text)).setText("demo");
		method(dialog, 1);
		assertEquals(View.GONE, dialog.findViewById(IdRes.account_username_layout).getVisibility());
		// Method 1 needs no username, so saving is allowed with the username row gone.
		assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		// Saving brings up the map download prompt; the negative button declines it so that no map
		// screen starts.
		press(shown(StringIds.main_download_hotspot_database_alert), AlertDialog.BUTTON_NEGATIVE);
		assertEquals("1", prefs().getString("login_method", null));
		// Only the method was saved; the username typed earlier never reached preferences.
		assertFalse(prefs().contains("username"));

		dialog = account(settings);
		// Reopening shows the method that was saved, not the dialog's default.
		assertEquals(1, ((Spinner) dialog.findViewById(IdRes.login_method_spinner)).getSelectedItemPosition());
		method(dialog, 0);
		((EditText) dialog.findViewById(IdRes.username_edit_text)).setText("demo");
		((EditText) dialog.findViewById(IdRes.password_edit_text)).setText("secret");
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals("0", prefs().getString("login_method", null));
		assertEquals("demo", prefs().getString("username", null));
		// The password is checked through AppPreferences rather than the raw preference.
		assertEquals("secret", new AppPreferences().getPassword());
	}

	@Test
	public void theSavedAccountShowsWhenTheDialogOpensAgainAndTheMapPromptComesOnce() {
		// No appTypeBoth here, so the shipped default config decides the dialog's layout.
		CMHKSettingsActivity settings = openSettings();
		AlertDialog dialog = account(settings);
		((EditText) dialog.findViewById(IdRes.username_edit_text)).setText("demo");
		((EditText) dialog.findViewById(IdRes.password_edit_text)).setText("secret");
		((Spinner) dialog.findViewById(IdRes.domain_spinner)).setSelection(1);
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		// Accepting the map prompt starts the map manager screen.
		press(shown(StringIds.main_download_hotspot_database_alert), AlertDialog.BUTTON_POSITIVE);
		assertEquals(ACNMapManagerActivity.class.getName(), started(settings).getComponent().getClassName());

		dialog = account(settings);
		assertEquals("demo", ((EditText) dialog.findViewById(IdRes.username_edit_text)).getText().toString());
		assertEquals("secret", ((EditText) dialog.findViewById(IdRes.password_edit_text)).getText().toString());
		assertEquals(1, ((Spinner) dialog.findViewById(IdRes.domain_spinner)).getSelectedItemPosition());
		assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		press(dialog, AlertDialog.BUTTON_NEGATIVE);
		// Cancelling the reopened dialog saves nothing and brings no second map prompt.
		assertNull(shown(StringIds.main_download_hotspot_database_alert));
	}

	@Test
	public void theChargeQuestionComesWhenRoamingUntilTheUserTicksRemember() throws Exception {
		network(ConnectivityManager.TYPE_MOBILE);
		TelephonyManager phone = app.getSystemService(TelephonyManager.class);
		// A mobile network while roaming is the case that makes the hotspot update ask about
		// charges first.
		shadowOf(phone).setIsNetworkRoaming(true);
		CMHKSettingsActivity settings = openSettings();
		CheckBoxPreference mobile = (CheckBoxPreference) settings.findPreference("remember_me_use_3g");
		tap(settings, "upgrade_hotspot_directory");
		AlertDialog charge = latest();
		((CheckBox) charge.findViewById(IdRes.checkbox)).setChecked(true);
		assertTrue(prefs().getBoolean("remember_me_use_3g", false));
		assertTrue(mobile.isChecked());
		// The negative button takes the tick back and the check is not sent: the server has seen
		// no request.
		press(charge, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(prefs().getBoolean("remember_me_use_3g", true));
		assertFalse(mobile.isChecked());
		assertTrue(server.requests().isEmpty());

		shadowOf(phone).setIsNetworkRoaming(false);
		tap(settings, "upgrade_hotspot_directory");
		// Without roaming no question comes; the check starts straight away behind a progress
		// dialog.
		assertTrue(latest() instanceof ProgressDialog);
		// The check runs on the network, so the test waits until the new-version dialog appears
		// and then declines it.
		await(() -> shown(StringIds.settings_upgrade_new_version_found) != null);
		press(shown(StringIds.settings_upgrade_new_version_found), AlertDialog.BUTTON_NEGATIVE);

		shadowOf(phone).setIsNetworkRoaming(true);
		tap(settings, "upgrade_hotspot_directory");
		((CheckBox) latest().findViewById(IdRes.checkbox)).setChecked(true);
		// Ticking and accepting keeps the preference, so the next tap while still roaming goes
		// straight to the progress dialog.
		press(latest(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(prefs().getBoolean("remember_me_use_3g", false));
		tap(settings, "upgrade_hotspot_directory");
		assertTrue(latest() instanceof ProgressDialog);
	}

	@Test
	public void aCancelledOrFailedCheckAndARestoreWithoutUpdateEndInTheirMessages() throws Exception {
		network(ConnectivityManager.TYPE_WIFI);
		CMHKSettingsActivity settings = openSettings();
		tap(settings, "upgrade_hotspot_directory");
		// The check is cancelled while it runs; the request still reaches the server, and the
		// sleep and idle give its reply time to come back and be handled.
		latest().cancel();
		idle();
		await(() -> server.requests().contains("POST /update"));
		Thread.sleep(2500);
		idle();
		// A cancelled check must not show its result.
		assertNull(shown(StringIds.settings_upgrade_new_version_found));

		// With the server gone the check fails and ends in the check-failed toast.
		server.stop();
		tap(settings, "upgrade_hotspot_directory");
		await(() -> app.getString(StringIds.settings_upgrade_check_failed).equals(ShadowToast.getTextOfLatestToast()));

		// Restoring when no update was installed ends in the restore-failed dialog.
		tap(settings, "restore_hotspot_directory");
		assertNotNull(shown(StringIds.settings_upgrade_restore_failed));
	}
}
