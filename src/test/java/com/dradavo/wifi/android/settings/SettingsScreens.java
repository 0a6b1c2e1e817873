/*
 * Sets up a shared base for Robolectric tests of the settings screens. Each test gets a
 * HotspotServer on port 18080 that is started before it and stopped after it, LocaleHelper's
 * static settings swapped for fresh ones, and a postpaid plan with the EULA already accepted. The
 * static helpers drive a PreferenceActivity the way a user would: they find a preference's row in
 * the root adapter, click it, pick list values and press dialog buttons. After each action they
 * drain the main looper, so queued UI work has run before the test asserts. await polls for
 * results that background threads post.
 */
package com.dradavo.wifi.android.settings;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dradavo.wifi.android.Host;
import com.dradavo.wifi.android.language.LocaleHelper;

import hotspot.HotspotServer;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * What the settings screens' tests share: the stand-in server, a user who chose the plan and
 * accepted the EULA, and taps on rows and dialogs as the user makes them.
 */
public abstract class SettingsScreens {
	protected final Application app = RuntimeEnvironment.getApplication();
	protected HotspotServer server;

	@Before
	public void startApp() throws Exception {
		// A new server for every test, so nothing carries over between tests; stopApp stops it.
		server = new HotspotServer(18080).start();
		// LocaleHelper reads its settings when its class loads, which is once per process
		Field settings = LocaleHelper.class.getDeclaredField("settings");
		settings.setAccessible(true);
		// Setting the static field again for each test points LocaleHelper at this test's
		// preferences, even though its class stayed loaded from an earlier test.
		settings.set(null, new AppPreferences());
		// Every test starts as a returning postpaid user; a test that needs another plan calls
		// plan again before opening a screen.
		plan(PaidVersion.POSTPAID);
	}

	@After
	public void stopApp() throws Exception {
		server.stop();
		Host.newProcess();
	}

	public static void idle() {
		// Runs the tasks on the main looper that are due now, so clicks, dialogs and posted
		// results take effect before the caller looks at the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The plan chosen and the EULA accepted at the first start. */
	public static void plan(PaidVersion plan) {
		new AppPreferences().setPaidVersion(plan);
		// commit() writes synchronously, so the flag is stored before any activity reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("eula", Context.MODE_PRIVATE).edit()
				.putBoolean("eula.accepted", true).commit();
	}

	public static CMHKSettingsActivity openSettings() {
		// setup() takes the activity through create, start and resume; the idle that follows runs
		// whatever those steps posted.
		CMHKSettingsActivity settings = Robolectric.buildActivity(CMHKSettingsActivity.class).setup().get();
		idle();
		return settings;
	}

	/**
	 * Matches by identity against the root adapter's items and returns the first hit. A key that
	 * is unknown, or that belongs to a nested screen, ends in the AssertionError.
	 */
	private static int row(PreferenceActivity activity, String key) {
		Preference preference = activity.findPreference(key);
		ListAdapter rows = activity.getPreferenceScreen().getRootAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			if (rows.getItem(i) == preference) return i;
		}
		throw new AssertionError("no entry " + key);
	}

	/** A tap on the entry's row. */
	public static void tap(PreferenceActivity activity, String key) {
		tap(activity, row(activity, key));
	}

	public static void tap(PreferenceActivity activity, int row) {
		// The view is null and both the position and the id are the row index, which is enough for
		// the list's item-click listener to route the click to the preference.
		activity.getListView().performItemClick(null, row, row);
		idle();
	}

	/** The row as the list draws it. */
	public static View view(PreferenceActivity activity, int row) {
		// A null convertView makes the adapter build a fresh view on every call, so a summary read
		// through it reflects the preference's current state.
		return activity.getPreferenceScreen().getRootAdapter().getView(row, null, activity.getListView());
	}

	public static String summary(PreferenceActivity activity, String key) {
		return ((TextView) view(activity, row(activity, key)).findViewById(android.R.id.summary)).getText().toString();
	}

	/** Opens a list entry and picks the item with that value. */
	public static void choose(PreferenceActivity activity, String key, String value) {
		tap(activity, key);
		ListPreference list = (ListPreference) activity.findPreference(key);
		// The dialog exists only once the tap has opened it, so the tap must come first.
		shadowOf((AlertDialog) list.getDialog()).clickOnItem(list.findIndexOfValue(value));
		idle();
	}

	/** The showing dialog with that message, or null. */
	public static AlertDialog shown(int message) {
		// message is a string resource id; its text is compared with each dialog's message.
		String text = RuntimeEnvironment.getApplication().getString(message);
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// getShownDialogs also returns dialogs that were later dismissed, hence the isShowing
			// check. String.valueOf turns a missing message into "null", so a dialog without a
			// message never matches.
			if (d.isShowing() && d instanceof AlertDialog && text.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
				return (AlertDialog) d;
			}
		}
		return null;
	}

	public static AlertDialog latest() {
		// Returns the latest dialog even if it has been dismissed; the cast fails if that dialog
		// is not an AlertDialog.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	public static void press(Dialog dialog, int button) {
		((AlertDialog) dialog).getButton(button).performClick();
		idle();
	}

	public static Intent started(android.app.Activity activity) {
		// getNextStartedActivity consumes the intent, so a second call returns the next one
		// started, or null.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The active network: a ConnectivityManager type, or -1 for none. */
	public void network(int type) {
		// A negative type such as -1 leaves no active network; any other value yields a connected
		// network of that type.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(type < 0 ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Waits for a background thread's answer to reach the screen. */
	public static void await(BooleanSupplier shown) throws InterruptedException {
		// Waits at most 300 × 50 ms = 15 s. Idling on each round lets work that a background
		// thread posted to the main looper run; the final assert fails if the condition is still
		// false.
		for (int i = 0; i < 300 && !shown.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue(shown.getAsBoolean());
	}
}
