/*
 * Robolectric tests of the connection history screen, each run with a local HotspotServer on port
 * 18080 that is started before every test and stopped after it. One test drives the real
 * controller through a failed login, a successful login and a logoff, then reads the rows the
 * history list draws. The other tests fill HistoryManager directly through connection(), or build
 * an old-schema database file on disk. openHistory() always reaches the screen from the main menu,
 * as a user does, and row() reduces a drawn row to "ssid | duration | ok or failed" so each
 * assertion compares one string.
 */
package com.ixtetor.wifi.android.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradavo.wifi.android.CMHKMainActivity;
import com.dradavo.wifi.android.Host;
import com.ixtetor.wifi.android.DrawableRes;
import com.ixtetor.wifi.android.IdRes;
import com.ixtetor.wifi.android.controller.AppController;
import com.ixtetor.wifi.android.controller.ConnectionHost;
import com.ixtetor.wifi.android.controller.ConnectionListener;
import com.ixtetor.wifi.android.status.CheckingInternetState;
import com.ixtetor.wifi.android.model.RecordInfo;
import com.ixtetor.wifi.android.presenter.ConnectEvent;
import com.ixtetor.wifi.android.settings.AppPreferences;

import hotspot.HotspotServer;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWifiInfo;

/** History from the main menu lists the connections the app made. */
@RunWith(RobolectricTestRunner.class)
public class ACNHistoryActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private HotspotServer server;

	@Before
	public void start() throws Exception {
		server = new HotspotServer(18080).start();
	}

	@After
	public void stop() throws Exception {
		server.stop();
		// Runs after the server has stopped, so every test begins from what Host.newProcess
		// leaves.
		Host.newProcess();
	}

	private ListView openHistory() {
		CMHKMainActivity main = Robolectric.buildActivity(CMHKMainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(IdRes.network_history_menu);
		Intent intent = shadowOf(main).getNextStartedActivity();
		// The menu tap only records the intent it would start; the history activity is then built
		// from that intent, so a wrong target fails here and not later.
		assertEquals(ACNHistoryActivity.class.getName(), intent.getComponent().getClassName());
		ACNHistoryActivity history = Robolectric.buildActivity(ACNHistoryActivity.class, intent).setup().get();
		ListView list = (ListView) history.findViewById(IdRes.historylist);
		// Lays the adapter's rows out as child views; without it getChildAt would have no rows to
		// return.
		shadowOf(list).populateItems();
		return list;
	}

	private static String row(ListView list, int position) {
		View row = list.getChildAt(position);
		// The icon is judged by the resource it was created from: only history_ok reads as ok, and
		// any other drawable reads as failed.
		ImageView icon = (ImageView) row.findViewById(IdRes.history_result);
		return ((TextView) row.findViewById(IdRes.history_ssid)).getText() + " | "
				+ ((TextView) row.findViewById(IdRes.history_login_duration)).getText() + " | "
				+ (shadowOf(icon.getDrawable()).getCreatedFromResId() == DrawableRes.history_ok ? "ok" : "failed");
	}

	@Test
	public void historyListsTheLoginsTheAppMadeNewestFirst() throws Exception {
		WifiManager wifi = app.getSystemService(WifiManager.class);
		shadowOf(wifi).setScanResults(Arrays.asList(ShadowScanResult.newInstance("HK-Hotspot", "00:11:22:33:44:55", "[ESS]", -50, 2412)));
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("HK-Hotspot");
		shadowOf(wifi).setConnectionInfo(info);
		// Wi-Fi is reported as connected to the scanned HK-Hotspot, which is the network the
		// logins below are made on.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		AppPreferences account = new AppPreferences();
		account.setUsername("demo");
		account.setPassword("wrong");
		account.setRememberMe(true);
		AppController controller = Host.bindService().getConnectionManager();
		final LinkedBlockingQueue<Object> events = new LinkedBlockingQueue<Object>();
		controller.addListener(new ConnectionListener() {
			// Called for every state the controller reports, but only login and logoff events and
			// CheckingInternetState reach the queue, so each poll below sees one of these and no
			// unrelated update.
			public void update(ConnectionHost observable, Object state) {
				// login and logoff results; an update check may report found data meanwhile
				if (state instanceof ConnectEvent && ((ConnectEvent) state).name().startsWith("EVENT_LOG")) events.add(state);
				if (state instanceof CheckingInternetState) events.add(state);
			}
		});

		controller.autoConnect();
		// The first attempt uses the wrong password; poll waits up to 30 seconds and returns null
		// on timeout, which also fails the assertion.
		assertEquals(ConnectEvent.EVENT_LOGIN_FAILED, events.poll(30, TimeUnit.SECONDS));
		account.setPassword("secret");
		controller.autoConnect();
		assertEquals(ConnectEvent.EVENT_LOGIN_SUCCESS, events.poll(30, TimeUnit.SECONDS));
		// the login task ends by setting the session's end-of-day alarms
		for (int i = 0; i < 200 && shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().size() < 2; i++) {
			Thread.sleep(50);
		}
		// Moves the session 150 seconds on; 2.5 minutes is what the first history row later shows
		// as "3 min".
		ShadowSystemClock.advanceBy(Duration.ofSeconds(150));
		// the service's refresh checks the internet again during the session
		events.clear();
		// The queue was cleared just before this call, so the poll below can only see the
		// CheckingInternetState this check causes.
		controller.checkInternetState();
		assertTrue(events.poll(30, TimeUnit.SECONDS) instanceof CheckingInternetState);
		// Waits up to about ten seconds for the check to finish, so disconnect is not issued while
		// the controller is busy.
		for (int i = 0; i < 200 && controller.isBusy(); i++) {
			Thread.sleep(50);
		}
		controller.disconnect();
		assertEquals(ConnectEvent.EVENT_LOGOFF_SUCCESS, events.poll(30, TimeUnit.SECONDS));

		ListView list = openHistory();
		// Only the two login attempts are listed; the logoff does not add a third row.
		assertEquals(2, list.getAdapter().getCount());
		// Newest first: the successful session is row 0 with its duration, and the failed attempt
		// below it has no duration.
		assertEquals("HK-Hotspot  (Dradavo) | 3 min | ok", row(list, 0));
		assertEquals("HK-Hotspot  (Dradavo) |  | failed", row(list, 1));
		String time = ((TextView) list.getChildAt(0).findViewById(IdRes.history_attemp_time)).getText().toString();
		// String.matches must match the whole text, so the attempt time is shown as date and time
		// with nothing after the seconds.
		assertTrue(time, time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		// the list reuses the first row for the failed login: its duration goes
		View reused = list.getAdapter().getView(1, list.getChildAt(0), list);
		assertEquals("", ((TextView) reused.findViewById(IdRes.history_login_duration)).getText().toString());
	}

	/** A login attempt as the controller records it: the attempt, then its result. */
	private static void connection(String ssid, int result) {
		// The attempt is stored with error code -1; passing -1 as the result leaves it that way,
		// as a login still in progress.
		RecordInfo attempt = new RecordInfo();
		attempt.setSsid(ssid);
		attempt.setUserName("demo");
		attempt.setAttemptTime("2013-11-02 10:00:00 +0800");
		attempt.setErrorCode(-1);
		HistoryManager.getInstance().addRecord(attempt);
		if (result != -1) {
			RecordInfo done = new RecordInfo();
			done.setErrorCode(result);
			// The result record carries only an error code, and the tests expect it to complete
			// the latest attempt.
			HistoryManager.getInstance().updateRecord(done);
		}
	}

	@Test
	public void withoutConnectionsTheNoRecordLabelShows() {
		ListView list = openHistory();
		View label = ((View) list.getParent()).findViewById(IdRes.norecord_label);
		assertEquals(View.VISIBLE, label.getVisibility());
		// An empty history hides the list with INVISIBLE and shows the no-record label in its
		// place.
		assertEquals(View.INVISIBLE, list.getVisibility());
	}

	@Test
	public void keepsTheNewestMaxHistoryRecordsAndHidesTheLoginInProgress() {
		for (int i = 1; i <= 52; i++) {
			connection("S" + i, 0);
		}
		connection("S53", -1);

		List records = HistoryManager.getInstance().getRecords();
		// S1 to S52 are complete and S53 is still at -1; 49 rows running from S52 back to S4 mean
		// S1 to S3 were dropped and S53 is not listed.
		assertEquals(49, records.size());
		assertEquals("S52", ((RecordInfo) records.get(0)).getSsid());
		assertEquals("S4", ((RecordInfo) records.get(48)).getSsid());
	}

	@Test
	public void operatorComesFromTheRecordElseThePhonebookElseUnknown() {
		connection("SG-Cafe", 1040);
		connection("Nowhere", 1006);
		connection("HK-Airport", 0);
		RecordInfo operator = new RecordInfo();
		// An update carrying this error code and an operator name is expected to name the operator
		// of the newest record only, HK-Airport.
		operator.setErrorCode(9999998);
		operator.setOperatorName("Harbour");
		HistoryManager.getInstance().updateRecord(operator);

		ListView list = openHistory();
		assertEquals("HK-Airport  (Harbour) |  | ok", row(list, 0));
		assertEquals("Nowhere  (Unknown) |  | failed", row(list, 1));
		// SG-Cafe's record has no operator, so its name comes from the phonebook by SSID, while
		// Nowhere is known to neither and shows Unknown; the test also expects code 1040 to draw
		// the ok icon and 1006 the failed one.
		assertEquals("SG-Cafe  (Lion City WiFi) |  | ok", row(list, 2));
	}

	@Test
	public void historyOfAnOlderVersionIsUpgradedAndKept() {
		File file = app.getDatabasePath("usage_history");
		file.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		// The version 1 table has no column for an operator name.
		old.execSQL("create table usage_history (_id integer primary key autoincrement, ssid text not null,"
				+ " user_name text, attempt_time text, connected_time text, disconnected_time text, error_code integer)");
		old.execSQL("insert into usage_history (ssid, user_name, attempt_time, connected_time, disconnected_time, error_code)"
				+ " values ('HK-Hotspot', 'demo', '2013-11-02 10:00:00 +0800', '60000', '200000', 0)");
		// A file marked version 1 is what the history store must upgrade, and the row inserted
		// above has to survive that upgrade.
		old.setVersion(1);
		old.close();

		RecordInfo operator = new RecordInfo();
		operator.setErrorCode(9999998);
		operator.setOperatorName("Harbour");
		// This first use opens and upgrades the old file, and the update must succeed on the
		// upgraded table.
		assertTrue(HistoryManager.getInstance().updateRecord(operator));

		// The old row keeps its times: 200000 minus 60000 is 140000 ms, about 2.3 minutes, which
		// the test expects as "3 min", and the row now carries Harbour as its operator.
		assertEquals("HK-Hotspot  (Harbour) | 3 min | ok", row(openHistory(), 0));
	}
}
