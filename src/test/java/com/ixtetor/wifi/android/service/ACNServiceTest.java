/*
 * Exercises ACNService with no real platform: services are started through
 * ACNService.startWithAction or broadcasts, and deliverStartedService plays the system's part by
 * feeding every queued start intent to one service instance. Work done on task threads is posted
 * back to the main looper, so await alternates idling that looper with sleeping until a condition
 * holds. A local HotspotServer answers logins, update checks and downloads; alarms are found by
 * action and fired through the shadow AlarmManager, and notifications are read from the shadow
 * NotificationManager. setUp stores a remembered account and a 15-minute alert setting and puts
 * the device on HK-Hotspot.
 */
package com.ixtetor.wifi.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.dradavo.wifi.android.CMHKMainActivity;
import com.dradavo.wifi.android.Host;
import com.dradavo.wifi.android.settings.PaidVersion;
import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.controller.AppController;
import com.ixtetor.wifi.android.controller.ConnectionHost;
import com.ixtetor.wifi.android.controller.ConnectionListener;
import com.ixtetor.wifi.android.presenter.ConnectEvent;
import com.ixtetor.wifi.android.settings.AppPreferences;
import com.ixtetor.wifi.android.status.CheckingInternetState;
import com.ixtetor.wifi.database.PhonebookDatabase;
import com.ixtetor.wifi.update.HotspotModuleUpdater;
import com.ixtetor.wifi.update.UpdateManager;
import com.ixtetor.wifi.util.Utils;

import hotspot.HotspotServer;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/** The service by itself: boot, alarms, notifications, update prompts, preference changes. */
@RunWith(RobolectricTestRunner.class)
public class ACNServiceTest {
	/**
	 * Intent actions the service and its alarms use; alarm() finds a scheduled alarm by matching
	 * one of them.
	 */
	private static final String FOREGROUND = "com.ixtetor.android.apis.FOREGROUND";
	private static final String ALARM = "com.ixtetor.android.apis.action.CONNECTION_ALARM";
	private static final String END_OF_DAY = "com.ixtetor.android.apis.action.END_OF_DAY";
	private static final String END_OF_DAY_ALERT = "com.ixtetor.android.apis.action.END_OF_DAY_ALERT";

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	private HotspotServer server;
	private ACNService service;

	@Before
	public void setUp() throws Exception {
		// The server must be running before the service is started, since its login and update
		// check go to it.
		server = new HotspotServer(18080);
		server.start();
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
		// the user's account, charge already confirmed
		AppPreferences settings = new AppPreferences();
		settings.setUsername("demo");
		settings.setPassword("secret");
		settings.setRememberMe(true);
		// Stored as a string and read as minutes: the connection alarm test expects an interval of
		// 15 × 60000 = 900000 ms.
		prefs.edit().putString("alert_setting", "15").commit();
		onHotspot("HK-Hotspot");
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		Host.newProcess();
	}

	/**
	 * Makes the given SSID both visible in scan results and the current connection, with Wi-Fi as
	 * the active network, so the service sees the device on that hotspot.
	 */
	private void onHotspot(String ssid) {
		WifiManager wifi = app.getSystemService(WifiManager.class);
		shadowOf(wifi).setScanResults(Arrays.asList(ShadowScanResult.newInstance(ssid, "00:11:22:33:44:55", "[ESS]", -50, 2412)));
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(wifi).setConnectionInfo(info);
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds (task threads post to it), at most 20 s. */
	private static void await(Callable<Boolean> condition) throws Exception {
		// At most 400 rounds of 50 ms, about 20 s; the final idle runs anything posted in the last
		// sleep before the condition is checked once more.
		for (int i = 0; i < 400 && !condition.call(); i++) {
			idle();
			Thread.sleep(50);
		}
		idle();
		assertTrue("timed out", condition.call());
	}

	/** The platform's part of startService: each intent the app started reaches the running service. */
	private ACNService deliverStartedService() {
		// Asserts that something was started, then drains the queue, including intents started
		// while handling an earlier one. The first intent creates the service with start id 1;
		// every later one goes to the same instance with start id 2.
		Intent intent = shadowOf(app).getNextStartedService();
		assertNotNull("no service started", intent);
		for (; intent != null; intent = shadowOf(app).getNextStartedService()) {
			if (service == null) {
				service = Robolectric.buildService(ACNService.class, intent).create().startCommand(0, 1).get();
			} else {
				service.onStartCommand(intent, 0, 2);
			}
		}
		return service;
	}

	private ACNService startService() {
		// Starts the service with the foreground action and delivers it, so service is set for the
		// rest of the test.
		ACNService.startWithAction(app, FOREGROUND);
		return deliverStartedService();
	}

	/** Logs in through the controller as the app does on a partner hotspot; with no screen the update check ends in a notification. */
	private AppController logIn() throws Exception {
		// autoConnect logs in on the current hotspot; the wait ends only when the server has the
		// login, the end-of-day warning alarm is scheduled and the status notification is shown,
		// so later alarm and notification assertions see the logged-in state.
		final AppController controller = service.getConnectionManager();
		controller.autoConnect();
		await(() -> server.isLoggedIn("demo") && alarm(END_OF_DAY_ALERT) != null && statusNotification() != null);
		return controller;
	}

	private ScheduledAlarm alarm(String action) {
		// Returns the first scheduled alarm whose pending intent has the given action, or null if
		// none.
		for (ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
			if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
				return alarm;
			}
		}
		return null;
	}

	/** AlarmManager fires the alarm: ACNAlarmReceiver starts the service with its action. */
	private void fire(String action) {
		// Firing sends the alarm's broadcast; idling lets the receiver run, and the start it makes
		// is then delivered to the running service. alarm(action) must not be null here.
		shadowOf(app.getSystemService(AlarmManager.class)).fireAlarm(alarm(action));
		idle();
		deliverStartedService();
	}

	private Notification statusNotification() {
		// The status notification is the one that shows the connection and update messages the
		// tests read.
		return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(NotificationHelper.STATUS_NOTIFICATION_ID);
	}

	/** The user opens the main screen, with the plan chosen and the EULA accepted on an earlier day. */
	private CMHKMainActivity mainScreen() throws Exception {
		// Fully qualified because the other AppPreferences class is imported; the paid plan and
		// the accepted EULA let the main screen open without its own first-run prompts.
		new com.dradavo.wifi.android.settings.AppPreferences().setPaidVersion(PaidVersion.POSTPAID);
		app.getSharedPreferences("eula", Context.MODE_PRIVATE).edit().putBoolean("eula.accepted", true).commit();
		nextDay();
		if (service == null) {
			startService();
		}
		Intent bind = new Intent(app, ACNService.class);
		// Binding to ACNService returns the running service's own binder, so the screen talks to
		// the same instance the test holds.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, ACNService.class), service.onBind(bind));
		Host.simCard();
		CMHKMainActivity activity = Robolectric.buildActivity(CMHKMainActivity.class).setup().get();
		// The screen binds asynchronously; the wait ends once a connection is bound, and any start
		// the screen made is then delivered.
		await(() -> !shadowOf(app).getBoundServiceConnections().isEmpty());
		deliverStartedService();
		return activity;
	}

	/** The once-a-day update prompt was last shown on an earlier day. */
	private void nextDay() {
		// Replaces the first four digits of the current timestamp with 2000, so the stored date of
		// the last prompt is earlier than today and the once-a-day prompt is due.
		prefs.edit().putString("new_version_alert_date", Utils.getCurrentTimestamp().replaceFirst("^\\d{4}", "2000")).commit();
	}

	private AlertDialog awaitDialog(final int message) throws Exception {
		await(() -> Host.shownDialog(message) != null);
		return Host.shownDialog(message);
	}

	private void yes(AlertDialog dialog, final int toast) throws Exception {
		// Resetting first keeps an older toast with the same text from satisfying the wait.
		ShadowToast.reset();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> app.getString(toast).equals(ShadowToast.getTextOfLatestToast()));
	}

	/** What the settings screen's update check does (UpgradeCheckThread): phonebook and hotspot modules. */
	private void settingsCheck() throws Exception {
		UpdateManager updates = UpdateManager.getInstance();
		// The modules are cleared and registered again as the settings screen does, so modules
		// left by an earlier check are not counted twice. The idle lets the update result posted
		// to the main looper reach the service.
		updates.clearModules();
		updates.registerDefaultModules();
		updates.registerModule(new HotspotModuleUpdater());
		assertEquals(51, updates.checkForUpdates());
		idle();
	}

	@Test
	public void bootStartsTheServiceInTheForegroundOnlyWithAutoStartupAndShutdownLogsOff() throws Exception {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		// Without auto_startup the boot broadcast starts no service.
		assertNull(shadowOf(app).getNextStartedService());

		prefs.edit().putBoolean("auto_startup", true).putBoolean("auto_login", true).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		deliverStartedService();
		// With auto_startup the service goes to the foreground with the main notification.
		assertEquals(NotificationHelper.MAIN_NOTIFICATION_ID, shadowOf(service).getLastForegroundNotificationId());
		assertNotNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(NotificationHelper.MAIN_NOTIFICATION_ID));

		// no screen: the Wi-Fi connecting starts the internet check, and auto-login logs in
		app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
				app.getSystemService(ConnectivityManager.class).getActiveNetworkInfo()));
		await(() -> server.isLoggedIn("demo") && service.getConnectionManager().isConnected());
		// The shutdown broadcast starts the service with a request that logs off, which the server
		// then sees.
		app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
		idle();
		deliverStartedService();
		await(() -> !server.isLoggedIn("demo"));
	}

	@Test
	public void aScreenAttachingWhileTheInternetCheckNotifiesHearsTheCheckEnd() throws Exception {
		startService();
		final AppController controller = service.getConnectionManager();
		final CountDownLatch notifying = new CountDownLatch(1), attached = new CountDownLatch(1);
		// This listener blocks the notifying thread, one with no looper, until the second listener
		// is added, so the test can attach a screen in the middle of that notification.
		controller.addListener(new ConnectionListener() {
			public void update(ConnectionHost o, Object state) {
				if (state instanceof CheckingInternetState && Looper.myLooper() == null) {
					notifying.countDown();
					try { attached.await(5, TimeUnit.SECONDS); } catch (InterruptedException e) { }
				}
			}
		});
		controller.checkInternetState();
		assertTrue(notifying.await(20, TimeUnit.SECONDS));
		final List<Object> screen = new CopyOnWriteArrayList<Object>();
		controller.addListener(new ConnectionListener() {
			public void update(ConnectionHost o, Object state) { screen.add(state); }
		});
		attached.countDown();
		// The listener added mid-notification must still receive more than one state, including
		// the end of the check, and the controller must be idle.
		await(() -> screen.size() > 1 && !controller.isBusy());
	}

	@Test
	public void aDestroyedServiceQueuesNoMoreRefresh() {
		startService();
		// onUiAttached is followed at once by onDestroy; no MSG_REFRESH may remain queued on the
		// handler afterwards.
		service.onUiAttached();
		service.onDestroy();
		assertFalse(service.handler.hasMessages(ACNService.MSG_REFRESH));
	}

	@Test
	public void connectionAlarmShowsTheDurationInTheChosenModeAndTheEndOfDayWarnsThenLogsOff() throws Exception {
		// Alert mode 3 is expected to give DEFAULT_ALL on the status notification.
		prefs.edit().putString("alert_mode", "3").commit();
		startService();
		logIn();
		ScheduledAlarm duration = alarm(ALARM);
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, duration.type);
		assertEquals(15 * 60000L, duration.interval);
		// Read in the Asia/Shanghai time zone, the end-of-day logoff is at 23:59:59 and its
		// warning at 23:50:00, 9 min 59 s earlier.
		Calendar at = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
		at.setTimeInMillis(alarm(END_OF_DAY).triggerAtTime);
		assertEquals("23:59:59", String.format("%tT", at));
		at.setTimeInMillis(alarm(END_OF_DAY_ALERT).triggerAtTime);
		assertEquals("23:50:00", String.format("%tT", at));

		fire(ALARM);
		// The alarm fires right after the login, so the duration shown is 0 minutes.
		assertEquals("You have been online for 0 minutes.", ShadowToast.getTextOfLatestToast());
		assertEquals(Notification.DEFAULT_ALL, statusNotification().defaults);

		ShadowToast.reset();
		fire(END_OF_DAY_ALERT);
		assertEquals("You have been online for 0 minutes.", ShadowToast.getTextOfLatestToast());

		fire(END_OF_DAY);
		// The end of day logs off and cancels every scheduled alarm.
		await(() -> !server.isLoggedIn("demo") && shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
	}

	@Test
	public void dataUpdateFoundByTheServiceCheckIsOfferedOnTheMainScreenAndYesUpdates() throws Exception {
		// With auto_login on, the service's refresh logs in once the main screen is attached.
		prefs.edit().putBoolean("auto_login", true).commit();
		mainScreen();
		// the service's refresh logs in on the partner hotspot, then checks for updates
		AlertDialog dialog = awaitDialog(StringIds.settings_upgrade_new_version_found);

		yes(dialog, StringIds.settings_upgrade_success);
		// After the update the phonebook carries the server's newer version and its extra hotspot
		// record.
		assertEquals("1.6.0", PhonebookDatabase.getInstance().getPhonebookInfo().getVersion());
		assertNotNull(PhonebookDatabase.getInstance().findFirstRecord("SSID", "MO-Hotspot"));
	}

	@Test
	public void newAppDialogOpensTheMarketOrTheStoredUpgradeUrl() throws Exception {
		// The server offers a newer app with its own download URL, which the service stores.
		server.offerApp("com.dradavo.wifi.android", "2.0", "REDIRECT", "http://127.0.0.1:18080/download/app.apk");
		startService();
		// the service's check after the login finds the release while no screen is open
		logIn();
		await(() -> service.getConnectionManager().isMarketUpgradeFound());
		// With no screen open the finding is shown in the status notification; the main screen
		// then shows it as a dialog.
		assertEquals(app.getString(StringIds.settings_upgrade_new_version_at_market), shadowOf(statusNotification()).getContentText().toString());
		CMHKMainActivity activity = mainScreen();
		awaitDialog(StringIds.settings_upgrade_new_version_at_market).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Accepting clears the found flag and opens the stored download URL.
		assertFalse(service.getConnectionManager().isMarketUpgradeFound());
		assertEquals("http://127.0.0.1:18080/download/app.apk", shadowOf(activity).getNextStartedActivity().getDataString());

		// a release without a download page of its own is in the market
		nextDay();
		// With an empty stored URL the accept button opens the market page of the package instead;
		// handleEvent raises the finding again.
		new AppPreferences().setAppUpgradeUrl("");
		service.getConnectionManager().handleEvent(ConnectEvent.EVENT_NEW_APP_FOUND);
		awaitDialog(StringIds.settings_upgrade_new_version_at_market).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.dradavo.wifi.android", market.getDataString());
	}

	@Test
	public void preferenceChangesSeenByTheService() throws Exception {
		startService();
		final AppController controller = logIn();

		// The new interval, 30 × 60000 = 1800000 ms, applies as soon as the preference is
		// committed, with no wait.
		prefs.edit().putString("alert_setting", "30").commit();
		assertEquals(30 * 60000L, alarm(ALARM).interval);

		// Changing the user name logs off and disconnects.
		new AppPreferences().setUsername("other");
		await(() -> !server.isLoggedIn("demo") && !controller.isConnected());

		new AppPreferences().setUsername("demo");
		// Setting the user name back does not log in by itself; turning on auto_login does.
		assertFalse(server.isLoggedIn("demo"));
		prefs.edit().putBoolean("auto_login", true).commit();
		await(() -> server.isLoggedIn("demo") && alarm(END_OF_DAY_ALERT) != null);
		// the update check is due again only after UpdateCheckDuration (7) days
		assertEquals(1, server.requests().stream().filter(r -> r.equals("POST /update")).count());
	}

	/** The library's update results reach the service through the BroadcastHub. */
	@Test
	public void updateFoundByTheSettingsCheckIsNotifiedOrOfferedAndAFailedUpdateIsReported() throws Exception {
		// The settings check runs while no screen is open, so the result is a notification.
		startService();
		settingsCheck();
		assertEquals(app.getString(StringIds.settings_upgrade_found), shadowOf(statusNotification()).getContentText().toString());

		// With the main screen attached, the same check ends in the update prompt instead.
		mainScreen();
		settingsCheck();
		// a damaged download fails its checksum
		server.setCorruptDownloads(true);
		// With corrupt downloads the update fails and the phonebook keeps its earlier version.
		yes(awaitDialog(StringIds.settings_upgrade_new_version_found), StringIds.settings_upgrade_failed);
		assertEquals("1.5.0", PhonebookDatabase.getInstance().getPhonebookInfo().getVersion());
	}

	/** Found with no screen open: a notification, the prompt when the screen attaches; applied meanwhile: up to date. */
	@Test
	public void updateFoundWithoutTheScreenIsOfferedWhenItAttachesAndIsUpToDateOnceAppliedElsewhere() throws Exception {
		startService();
		logIn();
		// The check after the login finds an update while no screen is open and shows it in the
		// notification.
		assertEquals(app.getString(StringIds.settings_upgrade_found), shadowOf(statusNotification()).getContentText().toString());

		mainScreen();
		AlertDialog dialog = awaitDialog(StringIds.settings_upgrade_new_version_found);
		// Offering the prompt when the screen attaches clears the found flag.
		assertFalse(service.getConnectionManager().isUpgradeFound());
		// the settings screen applies the update while the prompt is open (UpgradeApplyThread)
		assertEquals(0, UpdateManager.getInstance().performUpdate());
		idle();
		assertEquals(app.getString(StringIds.settings_upgrade_success), ShadowToast.getTextOfLatestToast());

		// Accepting the prompt afterwards reports that the data is already up to date.
		yes(dialog, StringIds.settings_upgrade_up_to_date);
	}

	@Test
	public void alertModeGivesTheNotificationDefaults() throws Exception {
		startService();
		logIn();
		// Each pair is an alert_mode value and the notification defaults it must give: 1 vibrates,
		// 2 plays a sound, 4 gives none.
		int[][] modes = { { 1, Notification.DEFAULT_VIBRATE }, { 2, Notification.DEFAULT_SOUND }, { 4, 0 } };
		for (int[] mode : modes) {
			prefs.edit().putString("alert_mode", String.valueOf(mode[0])).commit();
			// Firing the connection alarm posts the status notification again with the mode just
			// stored.
			fire(ALARM);
			assertEquals(mode[1], statusNotification().defaults);
		}
	}
}
