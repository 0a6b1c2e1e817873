/*
 * Tests of the Settings screen through the SettingsScreens helpers. A test opens settings, taps an
 * entry by key or chooses a list value, finds the resulting dialog with latest() or shown(string
 * id) and presses its buttons. It then checks the default shared preferences, AppPreferences and
 * the entry summaries. await() polls for background work such as the hotspot directory update,
 * which talks to the test server. main() keeps a main activity open so that changing the plan or
 * language can restart it. restarted() then checks that restart and builds the new main screen
 * from the restart intent.
 */
package com.dradavo.wifi.android.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.dradavo.wifi.android.CMHKMainActivity;
import com.dradavo.wifi.android.Host;
import com.dradavo.wifi.android.R;
import com.ixtetor.wifi.android.IdRes;
import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.update.HotspotModuleUpdater;
import com.ixtetor.wifi.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Settings as the app opens it: entries, account, forgotten password, updates, switches, plan, language, mail. */
@RunWith(RobolectricTestRunner.class)
public class CMHKSettingsActivityTest extends SettingsScreens {

	private SharedPreferences prefs() {
		// The store the settings entries write to. Assertions read keys such as "username",
		// "alert_setting" and "language_settings" from it.
		return PreferenceManager.getDefaultSharedPreferences(app);
	}

	@Test
	public void settingsOpensFromTheMainMenuWithTheEntriesTheConfigLeavesShown() {
		Host.bindService();
		// The menu click here goes straight to the settings screen, so the looper is not drained
		// after setup.
		CMHKMainActivity main = Robolectric.buildActivity(CMHKMainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(IdRes.network_setting_menu);
		Intent intent = started(main);
		assertEquals(CMHKSettingsActivity.class.getName(), intent.getComponent().getClassName());
		CMHKSettingsActivity settings = Robolectric.buildActivity(CMHKSettingsActivity.class, intent).setup().get();
		List<String> keys = new ArrayList<String>();
		ListAdapter rows = settings.getPreferenceScreen().getRootAdapter();
		// The root adapter also yields rows without a key, such as category headers, and those are
		// skipped. The expected list is the keyed entries in screen order.
		for (int i = 0; i < rows.getCount(); i++) {
			String key = ((android.preference.Preference) rows.getItem(i)).getKey();
			if (key != null) keys.add(key);
		}
		assertEquals(Arrays.asList("paid_version_switch", "login_method", "upgrade_hotspot_directory", "restore_hotspot_directory",
				"query_support_network", "check_for_upgrade", "language_settings", "auto_startup", "auto_login", "alert_setting",
				"alert_mode", "remember_me", "remember_me_use_3g", "upload_log", "recommend", "about"), keys);
	}

	@Test
	public void theAccountDialogSavesUsernameEncodedPasswordAndDomainAndRefusesAnEmptyUsername() {
		CMHKSettingsActivity settings = openSettings();
		tap(settings, "login_method");
		AlertDialog dialog = latest();
		assertTrue(dialog instanceof ForgetPasswordDialog);
		((EditText) dialog.findViewById(IdRes.password_edit_text)).setText("secret");
		// A password alone keeps OK disabled, because the username is what turns it on.
		assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		((EditText) dialog.findViewById(IdRes.username_edit_text)).setText(" demo ");
		((Spinner) dialog.findViewById(IdRes.domain_spinner)).setSelection(1);
		assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		press(dialog, AlertDialog.BUTTON_POSITIVE);

		assertEquals("demo", prefs().getString("username", null));
		// The stored password must equal encrypt3Des of the typed text with the given key and IV
		// strings, and AppPreferences.getPassword must give the typed text back.
		assertEquals(Utils.encrypt3Des("secret", "KEY_PLACEHOLDER_24_BYTES", "IV_8BYTE"), prefs().getString("password", null));
		assertEquals("secret", new AppPreferences().getPassword());
		assertEquals("@roaming.dradavo", prefs().getString("domain", null));
		assertEquals("0", prefs().getString("login_method", null));
	}

	@Test
	public void forgetPasswordDialsTheUssdCodeOfThePlan() {
		// codes, messages and plans are read by the same index: 0 is postpaid and 1 is prepaid.
		String[] codes = { "*102*123456#", "*124*123456#" };
		int[] messages = { R.string.settings_account_dial_ussd_confirm, R.string.settings_account_dial_ussd_confirm_prepaid };
		PaidVersion[] plans = { PaidVersion.POSTPAID, PaidVersion.PREPAID };
		for (int i = 0; i < 2; i++) {
			plan(plans[i]);
			CMHKSettingsActivity settings = openSettings();
			tap(settings, "login_method");
			latest().findViewById(R.id.forget_password).performClick();
			idle();
			AlertDialog input = latest();
			assertTrue(input instanceof UssdInputDialog);
			EditText id = (EditText) input.findViewById(R.id.hkid_edit_text);
			id.setText("12345");
			// Five digits keep OK disabled, and the sixth enables it.
			assertFalse(input.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
			id.setText("123456");
			assertTrue(input.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
			press(input, AlertDialog.BUTTON_POSITIVE);

			AlertDialog confirm = latest();
			assertTrue(confirm instanceof UssdConfirmDialog);
			// The confirmation text is the plan's message filled with the USSD code and the typed
			// id.
			assertEquals(app.getString(messages[i], codes[i], "123456"),
					((TextView) confirm.findViewById(R.id.ussd_content_edit_text)).getText().toString());
			press(confirm, AlertDialog.BUTTON_POSITIVE);
			Intent dial = started(settings);
			assertEquals(Intent.ACTION_DIAL, dial.getAction());
			// The scheme is compared together with the decoded scheme-specific part, so the '#' in
			// the code matches whether or not the URI string encodes it.
			assertEquals("tel:" + codes[i], dial.getData().getScheme() + ":" + dial.getData().getSchemeSpecificPart());
		}
	}

	@Test
	public void updateOverWifiInstallsTheNewDirectoryAndRestoreRevertsIt() throws Exception {
		network(ConnectivityManager.TYPE_WIFI);
		CMHKSettingsActivity settings = openSettings();
		tap(settings, "upgrade_hotspot_directory");
		// The new-version dialog comes from background work, so await polls until it is shown.
		await(() -> shown(StringIds.settings_upgrade_new_version_found) != null);
		press(shown(StringIds.settings_upgrade_new_version_found), AlertDialog.BUTTON_POSITIVE);
		// The install ends with a success toast, which await waits for.
		await(() -> app.getString(StringIds.settings_upgrade_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1.0.4", new HotspotModuleUpdater().getModuleInfo().getVersion());
		// The last-update text is formatted with an empty argument, so only its fixed prefix is
		// compared against the summary, which also holds a time.
		assertTrue(summary(settings, "upgrade_hotspot_directory").startsWith(app.getString(StringIds.f_settings_upgrade_last_time, "")));
		// The restore summary is built with the previous version and an empty second argument, and
		// commas are removed before comparing.
		assertEquals(app.getString(StringIds.f_settings_upgrade_restore_version, "1.0.3", "").replace(",", ""),
				summary(settings, "restore_hotspot_directory"));

		tap(settings, "upgrade_hotspot_directory");
		// A second check right after the install must find nothing newer.
		await(() -> shown(StringIds.settings_upgrade_disavailable_title) != null);

		// the app is started again before the restore
		Host.newProcess();
		// onCreate is called again after Host.newProcess, so the application sets up its state the
		// way a fresh start would.
		app.onCreate();
		settings = openSettings();
		tap(settings, "restore_hotspot_directory");
		// The restore shows its result without background work, so no await is needed.
		assertNotNull(shown(StringIds.settings_upgrade_restore_success));
		assertEquals("1.0.3", new HotspotModuleUpdater().getModuleInfo().getVersion());
		// After the restore, the update entry reports that there is no update history.
		assertEquals(app.getString(StringIds.settings_upgrade_no_history), summary(settings, "upgrade_hotspot_directory"));
	}

	@Test
	public void updateOverMobileDataAsksTheChargeFirstAndWithoutNetworkSaysSo() throws Exception {
		network(ConnectivityManager.TYPE_MOBILE);
		// Over roaming mobile data, the charge notice must come before any download. The empty
		// request log of the server shows that nothing was fetched before the user agreed.
		shadowOf(app.getSystemService(TelephonyManager.class)).setIsNetworkRoaming(true);
		CMHKSettingsActivity settings = openSettings();
		tap(settings, "upgrade_hotspot_directory");
		AlertDialog charge = latest();
		assertEquals(app.getString(StringIds.map_use_3g_notice), ((TextView) charge.findViewById(IdRes.charge_message)).getText().toString());
		assertTrue(server.requests().isEmpty());
		press(charge, AlertDialog.BUTTON_POSITIVE);
		await(() -> shown(StringIds.settings_upgrade_new_version_found) != null);

		// network(-1) reports no active network, and the update entry then says so instead of
		// checking.
		network(-1);
		tap(settings, "upgrade_hotspot_directory");
		assertNotNull(shown(StringIds.map_no_active_network));
	}

	@Test
	public void theSwitchesStoreTheirValuesAndShowTheirSummaries() {
		CMHKSettingsActivity settings = openSettings();
		// boxes and summaries are paired by index. Each box starts off, so one tap turns it on and
		// its "on" summary shows.
		String[] boxes = { "auto_startup", "auto_login", "remember_me", "remember_me_use_3g" };
		int[] summaries = { StringIds.settings_auto_startup_summary, StringIds.settings_auto_login_summary,
				StringIds.settings_remember_wifi_summary, StringIds.settings_remember_3g_summary };
		for (int i = 0; i < boxes.length; i++) {
			tap(settings, boxes[i]);
			assertTrue(boxes[i], prefs().getBoolean(boxes[i], false));
			assertEquals(app.getString(summaries[i]), summary(settings, boxes[i]));
		}
		// switching auto login on warns of the charges
		assertNotNull(shown(StringIds.settings_enable_auto_login_incur_charge_alert));
		// The alert interval and alert mode are set through choose, each value stored as a string
		// with its own summary.
		choose(settings, "alert_setting", "30");
		assertEquals("30", prefs().getString("alert_setting", null));
		assertEquals(app.getString(StringIds.f_settings_alert_summary, "30"), summary(settings, "alert_setting"));
		// Mode "3" stores the value and shows the sound-and-vibrate summary.
		choose(settings, "alert_mode", "3");
		assertEquals("3", prefs().getString("alert_mode", null));
		assertEquals(app.getString(StringIds.settings_alert_sond_and_vibrate), summary(settings, "alert_mode"));
	}

	/** The main screen, which gets the "restart app" broadcast. */
	private CMHKMainActivity main() {
		// The service is bound before the main activity is built, as on a normal start.
		Host.bindService();
		CMHKMainActivity main = Robolectric.buildActivity(CMHKMainActivity.class).setup().get();
		idle();
		return main;
	}

	private static CMHKMainActivity restarted(CMHKMainActivity main) {
		// The old main screen must be finishing, and the next activity it started must be the main
		// screen with FLAG_ACTIVITY_CLEAR_TOP. A new main activity is built from that intent after
		// binding the service again.
		assertTrue(main.isFinishing());
		Intent restart = started(main);
		assertEquals(CMHKMainActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		Host.bindService();
		CMHKMainActivity again = Robolectric.buildActivity(CMHKMainActivity.class, restart).setup().get();
		idle();
		return again;
	}

	@Test
	public void thePaidVersionSwitchWarnsThenRestartsTheMainScreenInTheNewPlan() {
		CMHKMainActivity main = main();
		CMHKSettingsActivity settings = openSettings();
		// Choosing "1" (prepaid) first shows a warning. Declining keeps POSTPAID, puts the list
		// value back to "0" and leaves the main screen running.
		choose(settings, "paid_version_switch", "1");
		press(shown(R.string.settings_warnings_to_change_version), AlertDialog.BUTTON_NEGATIVE);
		assertEquals(PaidVersion.POSTPAID, new AppPreferences().getPaidVersion());
		assertEquals("0", ((ListPreference) settings.findPreference("paid_version_switch")).getValue());
		assertFalse(main.isFinishing());

		choose(settings, "paid_version_switch", "1");
		// Accepting stores PREPAID and finishes settings. The restarted main screen then shows the
		// prepaid label.
		press(shown(R.string.settings_warnings_to_change_version), AlertDialog.BUTTON_POSITIVE);
		assertEquals(PaidVersion.PREPAID, new AppPreferences().getPaidVersion());
		assertEquals("1", ((ListPreference) settings.findPreference("paid_version_switch")).getValue());
		assertTrue(settings.isFinishing());
		CMHKMainActivity again = restarted(main);
		assertEquals(app.getString(R.string.main_version_prepaid), ((TextView) again.findViewById(R.id.textViewPrepaid)).getText().toString());
	}

	@Test
	public void theLanguageSwitchWarnsThenRestartsTheMainScreenInTheNewLanguage() {
		CMHKMainActivity main = main();
		CMHKSettingsActivity settings = openSettings();
		ListPreference language = (ListPreference) settings.findPreference("language_settings");
		choose(settings, "language_settings", "1");
		// Declining the language warning keeps mode "0" and puts the list value back.
		press(shown(R.string.settings_warnings_to_change_locale), AlertDialog.BUTTON_NEGATIVE);
		assertEquals("0", new AppPreferences().getLanguageMode());
		assertEquals("0", language.getValue());
		assertFalse(main.isFinishing());

		choose(settings, "language_settings", "1");
		press(shown(R.string.settings_warnings_to_change_locale), AlertDialog.BUTTON_POSITIVE);
		assertEquals("1", new AppPreferences().getLanguageMode());
		assertEquals("1", language.getValue());
		assertTrue(settings.isFinishing());
		CMHKMainActivity again = restarted(main);
		again.onPrepareOptionsMenu(new RoboMenu(again));
		// The restarted main screen's configuration carries the new language.
		assertEquals("zh", again.getResources().getConfiguration().locale.getLanguage());
	}

	@Test
	public void uploadLogMailsTheLogAttachedOrInTheBodyAndRecommendMailsOrTexts() throws Exception {
		CMHKSettingsActivity settings = openSettings();
		// With external storage mounted, the log is sent as a zip attachment. Its single entry is
		// named with an 8-digit and a 6-digit number, as the pattern below requires.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		tap(settings, "upload_log");
		// The started intent wraps the send intent in EXTRA_INTENT, so the mail itself is read
		// from that extra.
		Intent mail = started(settings).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "support@dradavo.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(app.getString(R.string.settings_email_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		File zip = new File(((android.net.Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals("log.zip", zip.getName());
		ZipFile archive = new ZipFile(zip);
		String entry = archive.entries().nextElement().getName();
		archive.close();
		assertTrue(entry, entry.matches("Android_Dradavo_\\d{8}_\\d{6}\\.log"));

		// Without external storage, the log travels in the mail body, which must contain log lines
		// in the " : DEBUG : " form.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		tap(settings, "upload_log");
		mail = started(settings).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(" : DEBUG : "));

		// Recommend value "1" sends an invitation mail through the wrapped intent. Value "2"
		// starts an SMS intent directly, with its text in "sms_body".
		choose(settings, "recommend", "1");
		mail = started(settings).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(app.getString(StringIds.settings_invitation), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		choose(settings, "recommend", "2");
		Intent sms = started(settings);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		assertEquals(app.getString(StringIds.settings_recommend_sms_content), sms.getStringExtra("sms_body"));
		assertEquals(app.getString(StringIds.main_recommend_sms), summary(settings, "recommend"));
	}

	@Test
	public void anOpenAccountRequestOpensTheAccountDialogAtOnce() {
		// The "open_account" extra makes setup show the account dialog without any tap.
		Intent intent = new Intent(app, CMHKSettingsActivity.class).putExtra("open_account", true);
		Robolectric.buildActivity(CMHKSettingsActivity.class, intent).setup();
		assertTrue(latest() instanceof ForgetPasswordDialog);
		assertTrue(latest().isShowing());
	}

	@Test
	public void theLanguageListFollowsThePlanAndLeavingPrepaidDropsItsLanguages() {
		plan(PaidVersion.POSTPAID);
		CMHKSettingsActivity settings = openSettings();
		tap(settings, "language_settings");
		AlertDialog languages = (AlertDialog) ((ListPreference) settings.findPreference("language_settings")).getDialog();
		// The postpaid language list has three entries.
		assertEquals(3, languages.getListView().getCount());
		// before a plan is chosen the list is the postpaid one
		prefs().edit().remove("paid_version").commit();
		settings = openSettings();
		tap(settings, "language_settings");
		assertEquals(3, ((ListPreference) settings.findPreference("language_settings")).getEntries().length);

		plan(PaidVersion.PREPAID);
		// The language is set to "3" in both AppPreferences and the list preference, which is only
		// possible in the five-entry prepaid list.
		new AppPreferences().setLanguageMode("3");
		prefs().edit().putString("language_settings", "3").commit();
		settings = openSettings();
		assertEquals(5, ((ListPreference) settings.findPreference("language_settings")).getEntries().length);
		// Switching to postpaid leaves mode "3" outside the three-entry list, and both stores fall
		// back to "2".
		choose(settings, "paid_version_switch", "0");
		press(shown(R.string.settings_warnings_to_change_version), AlertDialog.BUTTON_POSITIVE);
		assertEquals(PaidVersion.POSTPAID, new AppPreferences().getPaidVersion());
		assertEquals("2", new AppPreferences().getLanguageMode());
		assertEquals("2", prefs().getString("language_settings", null));
	}
}
