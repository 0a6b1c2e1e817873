/*
 * Drives the main screen through Wi-Fi events faked with Robolectric shadows, and checks its
 * status text, button label and dialogs against a HotspotServer portal on port 18080. Each test
 * starts with postpaid mode, the credentials demo/secret and the EULA accepted, then calls open to
 * bind ACNService and build the activity. inRange, associate and network send the platform
 * broadcasts in the order a real connection reports them. Work on the app's task threads is waited
 * out with await, and teardown resets the singletons through Host.newProcess before the server
 * stops.
 */
package com.dradavo.wifi.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dradavo.wifi.android.common.CMHKWifiApplication;
import com.dradavo.wifi.android.settings.AppPreferences;
import com.dradavo.wifi.android.settings.CMHKQuerySupportNetworksListActivity;
import com.dradavo.wifi.android.settings.PaidVersion;
import com.ixtetor.wifi.android.IdRes;
import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.map.ACNMapTransitionActivity;
import com.ixtetor.wifi.android.service.ACNService;
import com.ixtetor.wifi.android.status.AssociatedState;
import com.ixtetor.wifi.android.status.NoInternetState;
import com.ixtetor.wifi.android.status.OnlineState;
import com.ixtetor.wifi.cookie.Cookie;
import com.ixtetor.wifi.cookie.CookieManager;

import hotspot.HotspotServer;

/** Connecting from the main screen: the Wi-Fi states, login and logoff on the stand-in portal, exit. */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
	/**
	 * Robolectric gives each test a fresh application. The WifiManager is the shadowed one whose
	 * scan results and connection info the helpers set.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final WifiManager wifi = app.getSystemService(WifiManager.class);
	private HotspotServer server;
	private ACNService service;
	private CMHKMainActivity activity;

	@Before
	public void start() throws Exception {
		server = new HotspotServer(18080).start();
		AppPreferences settings = CMHKWifiApplication.getBaseInstance().getSettings();
		settings.setPaidVersion(PaidVersion.POSTPAID);
		settings.setUsername("demo");
		settings.setPassword("secret");
		// Marks the EULA as accepted in its preferences file before any activity is built.
		app.getSharedPreferences("eula", Context.MODE_PRIVATE).edit().putBoolean("eula.accepted", true).commit();
	}

	@After
	public void stop() throws Exception {
		// Singletons are dropped before the server stops, and newProcess first waits for app
		// threads that may still be talking to the portal.
		Host.newProcess();
		server.stop();
	}

	private void open() throws Exception {
		service = Host.bindService();
		activity = Robolectric.buildActivity(CMHKMainActivity.class).setup().get();
		// The screen binds the service after its splash wait, on a background task.
		await(() -> activity.wifiSession != null);
	}

	/**
	 * Runs only what is already queued on the main looper. Results that background threads post
	 * later need await.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the task threads bring the condition about. */
	private static void await(Callable<Boolean> condition) throws Exception {
		// Checks up to 200 times with 50 ms sleeps, about 10 s in all, and idles after each sleep
		// so callbacks posted by task threads run. The final assert fails the test if the
		// condition never held.
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue(condition.call());
	}

	private void broadcast(Intent intent) {
		app.sendBroadcast(intent);
		idle();
	}

	private void inRange(String ssid) {
		// One access point at -50 dBm on 2412 MHz. The scan broadcast is what makes the app read
		// these results.
		shadowOf(wifi).setScanResults(Arrays.asList(ShadowScanResult.newInstance(ssid, "00:11:22:33:44:55", "[ESS]", -50, 2412)));
		broadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
	}

	private void supplicant(SupplicantState state) {
		// The cast selects the Parcelable overload of putExtra, the form in which the platform
		// sends this extra.
		broadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NEW_STATE, (android.os.Parcelable) state));
	}

	private void network(NetworkInfo.DetailedState state) {
		// Only CONNECTED maps to the coarse CONNECTED state; every other detailed state is
		// reported as CONNECTING. The active network is set as well, so a ConnectivityManager
		// query agrees with the broadcast.
		NetworkInfo info = ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true,
				state == NetworkInfo.DetailedState.CONNECTED ? NetworkInfo.State.CONNECTED : NetworkInfo.State.CONNECTING);
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
		broadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
	}

	/** The device associates with the network and gets its address, as the platform reports it. */
	private void associate(String ssid) {
		// Order matters. The SSID goes into the connection info between ASSOCIATING and COMPLETED,
		// so it is in place when the supplicant completes; the address and connected events
		// follow.
		supplicant(SupplicantState.ASSOCIATING);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(wifi).setConnectionInfo(info);
		supplicant(SupplicantState.COMPLETED);
		network(NetworkInfo.DetailedState.OBTAINING_IPADDR);
		network(NetworkInfo.DetailedState.CONNECTED);
	}

	private String status() {
		return ((TextView) activity.findViewById(IdRes.status_text_view)).getText().toString();
	}

	private String button() {
		return ((TextView) activity.findViewById(IdRes.main_button)).getText().toString();
	}

	private void press() {
		activity.findViewById(IdRes.main_button).performClick();
		idle();
	}

	/**
	 * Ends in NoInternetState: associated with the partner SSID, with the portal not yet logged
	 * in.
	 */
	private void onCaptivePartnerHotspot() throws Exception {
		open();
		inRange("HK-Hotspot");
		associate("HK-Hotspot");
		await(() -> service.getConnectionManager().getCurrentState() instanceof com.ixtetor.wifi.android.status.NoInternetState);
	}

	private void loggedIn() throws Exception {
		// Remember-me is set first, so the press connects without the charge dialog that
		// theChargeConfirmationConnectsOnOkOnly has to answer.
		CMHKWifiApplication.getBaseInstance().getSettings().setRememberMe(true);
		onCaptivePartnerHotspot();
		press();
		// Both must hold: the service reports connected, and the screen already shows the
		// disconnect label.
		await(() -> service.getConnectionManager().isConnected() && app.getString(StringIds.main_btn_disconnect).equals(button()));
	}

	@Test
	public void aPartnerHotspotGoesThroughTheStatesAndTheButtonLogsIn() throws Exception {
		CMHKWifiApplication.getBaseInstance().getSettings().setRememberMe(true);
		open();
		// Each status is asserted right after its broadcast, because broadcast idles the looper
		// and the screen updates there.
		supplicant(SupplicantState.SCANNING);
		assertEquals(app.getString(StringIds.main_status_scanning), status());
		inRange("HK-Hotspot");
		assertEquals(app.getString(StringIds.main_btn_connect), button());
		supplicant(SupplicantState.ASSOCIATING);
		assertEquals(app.getString(StringIds.main_status_associating), status());
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("HK-Hotspot");
		shadowOf(wifi).setConnectionInfo(info);
		// No COMPLETED supplicant event is sent here; the network broadcasts alone move the screen
		// on.
		network(NetworkInfo.DetailedState.OBTAINING_IPADDR);
		assertEquals(app.getString(StringIds.main_status_obtaining_ip), status());
		network(NetworkInfo.DetailedState.CONNECTED);
		// NoInternetState comes from task threads, so this needs await rather than one idle.
		await(() -> service.getConnectionManager().getCurrentState() instanceof NoInternetState && app.getString(StringIds.main_status_press_connect_login).equals(status()));
		assertFalse(server.isLoggedIn("demo"));

		press();
		await(() -> app.getString(StringIds.main_btn_disconnect).equals(button()));
		assertTrue(server.isLoggedIn("demo"));
		assertEquals("HK-Hotspot", ((TextView) activity.findViewById(IdRes.ssid_text_view)).getText().toString());
		// Either status passes, because the screen may already have moved from the success message
		// to online.
		assertTrue(status().equals(app.getString(StringIds.main_status_login_success)) || status().equals(app.getString(StringIds.main_status_online)));
		assertTrue(((android.widget.Chronometer) activity.findViewById(IdRes.duration_text_view)).isShown());
	}

	@Test
	public void aWrongPasswordShowsThePortalsErrorWithRetry() throws Exception {
		CMHKWifiApplication.getBaseInstance().getSettings().setRememberMe(true);
		// Overrides the fixture's password, so the portal rejects demo.
		CMHKWifiApplication.getBaseInstance().getSettings().setPassword("wrong");
		onCaptivePartnerHotspot();
		press();
		await(() -> app.getString(StringIds.main_help_retry).equals(button()));
		assertEquals(app.getString(StringIds.main_status_login_failed), status());
		String prompt = ((TextView) activity.findViewById(IdRes.prompt_text_view)).getText().toString();
		assertTrue(prompt, prompt.startsWith(app.getString(StringIds.main_err_invalid_account)));
		assertFalse(server.isLoggedIn("demo"));
		// The positive button of the invalid-account dialog opens the account screen, which the
		// open_account extra marks.
		Host.shownDialog(R.string.main_err_invalid_account_prompt).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("open_account", false));
	}

	@Test
	public void onlineThroughTheAppTheButtonLogsOffAfterAskingAboutAutoLogin() throws Exception {
		loggedIn();
		CMHKWifiApplication.getBaseInstance().getSettings().setAutoLogin(true);
		// turning auto-login on while logged in starts no second login
		Thread.sleep(300);
		idle();
		assertEquals(app.getString(StringIds.main_btn_disconnect), button());
		press();
		// Logging off with auto-login on asks first. Confirming turns auto-login off, and then the
		// logoff follows.
		Host.shownDialog(StringIds.settings_disable_auto_login_alert).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(CMHKWifiApplication.getBaseInstance().getSettings().isAutoLogin());
		// After logoff the service falls back to AssociatedState: still on the hotspot, with no
		// portal session.
		await(() -> !server.isLoggedIn("demo") && service.getConnectionManager().getCurrentState() instanceof com.ixtetor.wifi.android.status.AssociatedState);
		assertFalse(service.getConnectionManager().isConnected());
	}

	@Test
	public void onAnotherNetworkWithInternetTheButtonFindsAHotspot() throws Exception {
		server.reset();
		// Another client has opened the portal, so the Cafe-Guest association reaches the internet
		// and the button offers the hotspot map instead of a login.
		assertTrue(anotherToolLogsIn());
		open();
		inRange("Cafe-Guest");
		associate("Cafe-Guest");
		await(() -> app.getString(StringIds.main_btn_find_hotspot).equals(button()));
		assertEquals(app.getString(StringIds.main_status_online), status());
		press();
		assertEquals(ACNMapTransitionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void onAnotherNetworkTheButtonLogsInOnceThePartnerHotspotIsAssociated() throws Exception {
		CMHKWifiApplication.getBaseInstance().getSettings().setRememberMe(true);
		open();
		// Both networks are in range, Cafe-Guest the stronger at -40 against -50; the device
		// associates with it first.
		shadowOf(wifi).setScanResults(Arrays.asList(ShadowScanResult.newInstance("Cafe-Guest", "00:11:22:33:44:66", "[ESS]", -40, 2412),
				ShadowScanResult.newInstance("HK-Hotspot", "00:11:22:33:44:55", "[ESS]", -50, 2412)));
		broadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		associate("Cafe-Guest");
		// Waits until the connection manager is no longer busy and the button offers to connect to
		// the partner in range.
		await(() -> !service.getConnectionManager().isBusy() && app.getString(StringIds.main_btn_connect).equals(button()));
		press();
		// the device associates with the hotspot the app enabled 1.5 s later, still on Cafe-Guest meanwhile
		await(() -> shadowOf(wifi).getLastEnabledNetwork() != null);
		Thread.sleep(1500);
		associate("HK-Hotspot");
		await(() -> service.getConnectionManager().isConnected() && app.getString(StringIds.main_btn_disconnect).equals(button()));
		assertEquals("HK-Hotspot", ((TextView) activity.findViewById(IdRes.ssid_text_view)).getText().toString());
		assertTrue(server.isLoggedIn("demo"));
	}

	@Test
	public void aLoginOfTheAppFromBeforeARebootFiveHoursAgoIsNoLongerItsSession() throws Exception {
		// the cookie the app kept, saved with a since-boot time the clock has not reached again since the reboot
		Cookie before = new Cookie();
		before.setSsid("HK-Hotspot");
		before.setUserName("demo");
		// Connected five hours ago by the wall clock, yet one hour ahead of the current since-boot
		// clock. A since-boot value above elapsedRealtime can only have been saved before a
		// reboot.
		before.setConnectedTime(System.currentTimeMillis() - 5 * 3600000L);
		before.setConnectedTimeSinceBoot(SystemClock.elapsedRealtime() + 3600000L);
		CookieManager.getInstance().saveCookie(before);
		// The portal now has demo logged in through another client, so the internet is open
		// without a session of the app.
		assertTrue(anotherToolLogsIn());
		open();
		inRange("HK-Hotspot");
		associate("HK-Hotspot");
		await(() -> service.getConnectionManager().getCurrentState() instanceof OnlineState);
		// Online but not connected: the app does not take the old cookie's session as its own.
		assertFalse(service.getConnectionManager().isConnected());
	}

	/** Some other client logs in on the stand-in gateway, so the internet is open to this one too. */
	private boolean anotherToolLogsIn() throws Exception {
		// Posts the portal's login form straight to the local server, without the app. Reading the
		// response makes sure the server has handled it before isLoggedIn is asked.
		java.net.HttpURLConnection login = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:18080/wispr/login").openConnection();
		login.setDoOutput(true);
		login.getOutputStream().write("button=Login&UserName=demo&Password=secret&FNAME=0&OriginatingServer=x".getBytes());
		login.getInputStream().close();
		return server.isLoggedIn("demo");
	}

	@Test
	public void withNoPartnerInRangeTheButtonOpensTheSupportedNetworks() throws Exception {
		open();
		inRange("Cafe-Guest");
		// No partner SSID is in range, so the button offers the list of supported networks.
		assertEquals(app.getString(StringIds.main_btn_query_network), button());
		press();
		assertEquals(CMHKQuerySupportNetworksListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theChargeConfirmationConnectsOnOkOnly() throws Exception {
		onCaptivePartnerHotspot();
		// Remember-me is off here, so the press shows the charge dialog first.
		press();
		AlertDialog charge = (AlertDialog) ShadowDialog.getLatestDialog();
		CheckBox remember = (CheckBox) charge.findViewById(IdRes.checkbox);
		// Ticking the box stores remember-me at once, before any button is pressed. Unticking
		// clears it again, so Cancel is tested with it off.
		remember.setChecked(true);
		assertTrue(CMHKWifiApplication.getBaseInstance().getSettings().isRememberMe());
		remember.setChecked(false);
		// Cancel must start no login. The 300 ms sleep gives a login that did start time to reach
		// the portal.
		charge.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		Thread.sleep(300);
		idle();
		assertFalse(server.isLoggedIn("demo"));

		press();
		charge = (AlertDialog) ShadowDialog.getLatestDialog();
		charge.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		await(() -> server.isLoggedIn("demo") && service.getConnectionManager().isConnected() && app.getString(StringIds.main_btn_disconnect).equals(button()));
		// Remember-me stays off, so this OK covered this one login only.
		assertFalse(CMHKWifiApplication.getBaseInstance().getSettings().isRememberMe());

		// the OK covered that login only: logged off, the next login asks again
		press();
		await(() -> !server.isLoggedIn("demo") && service.getConnectionManager().getCurrentState() instanceof AssociatedState);
		press();
		assertNotNull(chargeQuestion());
		assertFalse(server.isLoggedIn("demo"));
	}

	/** The showing charge question, or null. */
	private AlertDialog chargeQuestion() {
		Dialog latest = ShadowDialog.getLatestDialog();
		// Found by the charge_message view. The latest dialog may be another dialog or one already
		// dismissed, and both give null.
		return latest != null && latest.isShowing() && latest.findViewById(IdRes.charge_message) != null ? (AlertDialog) latest : null;
	}

	@Test
	public void tickingAutoLoginAsksAboutChargesOnlyWithAPartnerHotspotInRange() throws Exception {
		AppPreferences settings = CMHKWifiApplication.getBaseInstance().getSettings();
		open();
		inRange("Cafe-Guest");
		// Cafe-Guest is no partner, so turning auto-login on asks nothing.
		settings.setAutoLogin(true);
		Thread.sleep(300);
		idle();
		assertNull(chargeQuestion());

		// Auto-login is turned off and on again after association, so the second change happens
		// with the partner in range.
		settings.setAutoLogin(false);
		inRange("HK-Hotspot");
		associate("HK-Hotspot");
		await(() -> service.getConnectionManager().getCurrentState() instanceof NoInternetState);
		settings.setAutoLogin(true);
		idle();
		// The question must be showing now; if it is not, chargeQuestion returns null and the
		// click fails the test.
		chargeQuestion().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		await(() -> server.isLoggedIn("demo"));
	}

	@Test
	public void withAutoLoginAPartnerHotspotLogsInByItself() throws Exception {
		AppPreferences settings = CMHKWifiApplication.getBaseInstance().getSettings();
		// With remember-me and auto-login both on, the association alone triggers the login, with
		// no press and no question.
		settings.setRememberMe(true);
		settings.setAutoLogin(true);
		open();
		inRange("HK-Hotspot");
		associate("HK-Hotspot");
		await(() -> server.isLoggedIn("demo") && service.getConnectionManager().isConnected());
	}

	@Test
	public void exitFromTheMenuLogsOffStopsTheServiceAndFinishes() throws Exception {
		loggedIn();
		// RoboMenuItem carries the exit menu id. A true result means the item was handled.
		assertTrue(activity.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(IdRes.network_exit_menu)));
		final AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		// The confirmation calls System.exit, which Host.exits stops, so the test can still check
		// the logoff, the finish and stopSelf.
		assertTrue(Host.exits(() -> {
			exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
		}));
		assertFalse(server.isLoggedIn("demo"));
		assertTrue(activity.isFinishing());
		assertTrue(shadowOf(service).isStoppedBySelf());
	}
}
