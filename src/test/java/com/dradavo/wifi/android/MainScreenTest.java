/*
 * Robolectric tests that drive CMHKMainActivity through a first start (plan dialog, then EULA), a
 * returning user's start, the prepaid label, the options menu, the SIM check and the main button.
 * Every test starts a HotspotServer beforehand, and afterwards calls Host.newProcess and stops the
 * server. start() binds the service through Host, builds and sets up the activity, then drains the
 * main looper so that dialogs and callbacks posted during startup have run before any assertion.
 * startedBefore() writes the plan and the EULA flag ahead of start() to stand for an earlier
 * visit. Tests that wait for background work poll up to 40 times with 50 ms sleeps, about two
 * seconds in all.
 */
package com.dradavo.wifi.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.dradavo.wifi.android.common.CMHKWifiApplication;
import com.dradavo.wifi.android.help.CMHKHelpActivity;
import com.dradavo.wifi.android.settings.CMHKSettingsActivity;
import com.dradavo.wifi.android.settings.PaidVersion;
import com.ixtetor.wifi.android.IdRes;
import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.history.ACNHistoryActivity;
import com.ixtetor.wifi.android.map.ACNMapTransitionActivity;
import com.ixtetor.wifi.android.service.ACNService;

import hotspot.HotspotServer;

/** The app's start: plan and EULA dialogs, the main screen, its menu and button, the SIM check. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * The Robolectric application, used to reach system services, shared preferences, strings and
	 * the services the app started.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private HotspotServer server;

	@Before
	public void startServer() throws Exception {
		server = new HotspotServer(18080).start();
	}

	@After
	public void stop() throws Exception {
		// Host.newProcess runs before the server stops, and it runs after every test because JUnit
		// calls @After whether the test passed or failed.
		Host.newProcess();
		server.stop();
	}

	private static void idle() {
		// Runs the tasks queued on the main looper up to now. Tests call it after clicks and setup
		// so that work posted to the main thread has happened before they assert.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private CMHKMainActivity start() {
		Host.bindService();
		// setup() takes the activity through create, start and resume, so the startup dialogs are
		// shown by the time the looper is drained.
		ActivityController<CMHKMainActivity> controller = Robolectric.buildActivity(CMHKMainActivity.class).setup();
		idle();
		return controller.get();
	}

	/** A user who chose the plan and accepted the EULA on an earlier start. */
	private void startedBefore(PaidVersion plan) {
		CMHKWifiApplication.getBaseInstance().getSettings().setPaidVersion(plan);
		// commit() writes synchronously, so the flag is stored before start() builds the activity
		// that reads it.
		app.getSharedPreferences("eula", Context.MODE_PRIVATE).edit().putBoolean("eula.accepted", true).commit();
	}

	private static String text(CMHKMainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void firstStartAsksThePlanThenTheEulaAndAcceptStartsTheService() throws Exception {
		// Wi-Fi is turned off first, which is why the status and button at the end show the
		// not-ready state.
		app.getSystemService(WifiManager.class).setWifiEnabled(false);
		CMHKMainActivity activity = start();
		// The notice dialog must be among the dialogs shown. The positive button of the plan
		// dialog then picks POSTPAID, as asserted just after.
		assertNotNull(Host.shownDialog(R.string.main_notice));
		Host.shownDialog(R.string.common_paid_description).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(PaidVersion.POSTPAID, CMHKWifiApplication.getBaseInstance().getSettings().getPaidVersion());
		AlertDialog eula = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.settings_about_terms_and_conditions), shadowOf(eula).getTitle());
		assertEquals("file:///android_asset/pages/EULA.html", shadowOf((android.webkit.WebView) eula.findViewById(R.id.layout_webview)).getLastLoadedUrl());
		// No service may start while the EULA is still unanswered. This makes it certain that the
		// service checked later comes from the accept click.
		assertNull(shadowOf(app).getNextStartedService());

		eula.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The service starts after the splash wait, on a background task.
		for (int i = 0; i < 40 && shadowOf(app).peekNextStartedService() == null; i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue(app.getSharedPreferences("eula", Context.MODE_PRIVATE).getBoolean("eula.accepted", false));
		assertEquals(ACNService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertNotNull(activity.wifiSession);
		assertEquals(app.getString(StringIds.main_status_wifi_is_not_ready), text(activity, IdRes.status_text_view));
		assertEquals(app.getString(StringIds.main_btn_open_wifi), text(activity, IdRes.main_button));
	}

	@Test
	public void exitAtTheEulaResetsThePlanAndLeaves() {
		CMHKMainActivity activity = start();
		// The negative button of the plan dialog selects PREPAID, which is the opposite choice
		// from the first test.
		Host.shownDialog(R.string.common_paid_description).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(PaidVersion.PREPAID, CMHKWifiApplication.getBaseInstance().getSettings().getPaidVersion());
		final AlertDialog eula = (AlertDialog) ShadowDialog.getLatestDialog();
		// The assertion expects Host.exits to report that the runnable, a negative click on the
		// EULA followed by draining the looper, made the app exit.
		assertTrue(Host.exits(() -> {
			eula.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			idle();
		}));
		// Refusing the EULA sets the plan back to UNKNOWN, even though PREPAID was chosen a moment
		// before.
		assertEquals(PaidVersion.UNKNOWN, CMHKWifiApplication.getBaseInstance().getSettings().getPaidVersion());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aSecondStartSkipsThePlanAndTheEula() throws Exception {
		startedBefore(PaidVersion.POSTPAID);
		CMHKMainActivity activity = start();
		// A non-null wifiSession shows that startup went past the point where the plan and EULA
		// dialogs would have appeared.
		for (int i = 0; i < 40 && activity.wifiSession == null; i++) {
			Thread.sleep(50);
			idle();
		}
		// Shown as null means no plan dialog appeared. The loop then checks every shown dialog, so
		// that no dialog carries the EULA title.
		assertEquals(null, Host.shownDialog(R.string.common_paid_description));
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse(app.getString(R.string.settings_about_terms_and_conditions).equals(shadowOf(d).getTitle()));
		}
		assertNotNull(activity.wifiSession);
	}

	@Test
	public void thePrepaidLabelShowsForPrepaidOnly() {
		startedBefore(PaidVersion.PREPAID);
		CMHKMainActivity activity = start();
		TextView label = (TextView) activity.findViewById(R.id.textViewPrepaid);
		assertEquals(View.VISIBLE, label.getVisibility());
		assertEquals(app.getString(R.string.main_version_prepaid), label.getText().toString());

		CMHKWifiApplication.getBaseInstance().getSettings().setPaidVersion(PaidVersion.POSTPAID);
		// A second activity is built with the plan now POSTPAID. It is built without start()'s
		// service binding or looper drain, so the label's visibility must already be settled
		// during setup.
		activity = Robolectric.buildActivity(CMHKMainActivity.class).setup().get();
		assertEquals(View.GONE, activity.findViewById(R.id.textViewPrepaid).getVisibility());
	}

	@Test
	public void theMenuListsTheScreensAndEachItemOpensItsScreen() {
		startedBefore(PaidVersion.POSTPAID);
		CMHKMainActivity activity = start();
		RoboMenu menu = new RoboMenu(activity);
		// A fresh RoboMenu is filled by onPrepareOptionsMenu. Its five items are the four screens
		// below plus exit.
		activity.onPrepareOptionsMenu(menu);
		assertEquals(5, menu.size());
		assertTrue(menu.findItem(IdRes.network_map_menu).isVisible());
		int[] items = { IdRes.network_map_menu, IdRes.network_history_menu, IdRes.network_setting_menu, IdRes.network_help_menu };
		Class<?>[] screens = { ACNMapTransitionActivity.class, ACNHistoryActivity.class, CMHKSettingsActivity.class, CMHKHelpActivity.class };
		// items[i] and screens[i] are paired by index. Each selection must return true and start
		// exactly the screen at the same index, and checking it consumes that started intent.
		for (int i = 0; i < items.length; i++) {
			assertTrue(activity.onOptionsItemSelected(menu.findItem(items[i])));
			assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
		assertTrue(activity.onOptionsItemSelected(menu.findItem(IdRes.network_exit_menu)));
		// Exit shows a confirmation dialog rather than leaving at once. getMessage returns a
		// CharSequence, so String.valueOf turns it into text for the comparison.
		assertEquals(app.getString(StringIds.f_main_exit_3rd_message), String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()));
	}

	@Test
	public void aSimOutsideTheOperatorsRangeGetsTheFatalDialog() {
		startedBefore(PaidVersion.POSTPAID);
		Host.bindService();
		// The subscriber id is set before the activity is built, so the check made during setup
		// sees it. This test builds the activity itself because start() would bind again.
		shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId("310260000000000");
		Robolectric.buildActivity(CMHKMainActivity.class).setup();
		idle();
		AlertDialog fatal = Host.shownDialog(StringIds.main_imsi_invalid);
		assertNotNull(fatal);
		assertTrue(Host.exits(() -> {
			fatal.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
		}));
	}

	@Test
	public void theMainButtonRunsTheActionOfTheCurrentState() throws Exception {
		startedBefore(PaidVersion.POSTPAID);
		WifiManager wifi = app.getSystemService(WifiManager.class);
		wifi.setWifiEnabled(false);
		CMHKMainActivity activity = start();
		for (int i = 0; i < 40 && activity.wifiSession == null; i++) {
			Thread.sleep(50);
			idle();
		}
		// With Wi-Fi off, the button's action is to switch Wi-Fi on, and the WifiManager shadow
		// records that.
		activity.findViewById(IdRes.main_button).performClick();
		assertTrue(wifi.isWifiEnabled());
		// the platform reports Wi-Fi on, and with no partner around the button offers the networks
		app.sendBroadcast(new android.content.Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
		idle();
		assertEquals(app.getString(StringIds.main_status_wifi_is_on), text(activity, IdRes.status_text_view));
		assertEquals(app.getString(StringIds.main_btn_query_network), text(activity, IdRes.main_button));
	}
}
