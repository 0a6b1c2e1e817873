/*
 * Tests the QoS records that the library's login and logoff write under the app's files directory,
 * in qos/login, qos/logoff and qos/errorFlow, one file per session id. Setup starts a local
 * HotspotServer and fakes a connected Wi-Fi network named HK-Hotspot in both the scan results and
 * the connection info, so IxtetorManager.login can find it. Records are posted from another thread
 * once three exist, so uploaded polls the server's record list and the file count instead of
 * asserting at once. The server is stopped after each test so the next one can bind the same port.
 */
package com.ixtetor.wifi.android.qos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.dradavo.wifi.android.Host;
import com.ixtetor.wifi.api.IxtetorManager;
import com.ixtetor.wifi.cookie.CookieManager;

import hotspot.HotspotServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

/** The QoS records of the library's logins and logoffs: saved encoded, uploaded in batches. */
@RunWith(RobolectricTestRunner.class)
public class QoSUploaderTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The root of the record directories; a record's file name is the session id from the cookie.
	 */
	private final File qos = new File(app.getFilesDir(), "qos");
	private HotspotServer server;
	private IxtetorManager lib;

	@Before
	public void start() throws Exception {
		server = new HotspotServer(18080).start();
		lib = IxtetorManager.getInstance();
		WifiManager wifi = app.getSystemService(WifiManager.class);
		// The scan result and the connection info both carry HK-Hotspot, the SSID the tests log in
		// to.
		shadowOf(wifi).setScanResults(Arrays.asList(ShadowScanResult.newInstance("HK-Hotspot", "00:11:22:33:44:55", "[ESS]", -50, 2412)));
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("HK-Hotspot");
		shadowOf(wifi).setConnectionInfo(info);
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	@After
	public void stop() throws Exception {
		server.stop();
		Host.newProcess();
	}

	private String login() {
		// login returns 0 on success; the session id is read from the cookie it stored and names
		// the record files.
		assertEquals(0, lib.login("HK-Hotspot", "demo", "secret"));
		return CookieManager.getInstance().getCookie().getSessionId();
	}

	/** Waits for the upload thread: until the server holds count records and qos/ count files. */
	private List<String> uploaded(int count, int left) throws Exception {
		// Polls at most 200 times at 50 ms, about 10 s, while the server holds fewer than count
		// records or more than left files remain; on timeout it returns what the server has and
		// the caller's assertions fail.
		for (int i = 0; i < 200 && (server.qosRecords().size() < count || files() > left); i++) {
			Thread.sleep(50);
		}
		return server.qosRecords();
	}

	private int files() {
		// All three directories must exist when this runs, because File.list() returns null for a
		// directory that does not.
		return new File(qos, "login").list().length + new File(qos, "logoff").list().length
				+ new File(qos, "errorFlow").list().length;
	}

	@Test
	public void loginAndLogoffRecordsAreSavedEncodedAndPostedOnceThreeAreThere() throws Exception {
		String first = login();
		File loginRecord = new File(qos, "login/" + first);
		// The stored record must not contain the SSID in plain text, so the file is encoded.
		assertFalse(new String(Files.readAllBytes(loginRecord.toPath())).contains("HK-Hotspot"));
		assertEquals(0, lib.logoff());
		assertTrue(new File(qos, "logoff/" + first).isFile());
		// One login and one logoff leave two files and nothing posted yet.
		assertEquals(2, files());
		assertTrue(server.qosRecords().isEmpty());

		// The third record triggers the upload of all three.
		String second = login();

		List<String> records = uploaded(3, 0);
		String all = records.toString();
		assertEquals(all, 3, records.size());
		// The server's decoded records start with the kind and the session id, as in "login
		// <id>,"; the third also carries the SSID and user name.
		assertTrue(all, all.contains("login " + first + ",") && all.contains("login " + second + ","));
		assertTrue(all, all.contains("logoff " + first + ","));
		assertTrue(all, records.get(2).contains(",HK-Hotspot,demo,"));
		assertEquals(0, files());
	}

	@Test
	public void aRecordTheServerRefusesStaysForTheNextUpload() throws Exception {
		// A file that is not a valid record is put into qos/login before the login, making three
		// files once the logoff is written.
		File damaged = new File(qos, "login/damaged");
		damaged.getParentFile().mkdirs();
		Files.write(damaged.toPath(), "not a record".getBytes());
		login();
		assertEquals(0, lib.logoff());

		// The server accepts the two real records; the refused one is the single file left and
		// stays for the next upload.
		assertEquals(2, uploaded(2, 1).size());
		assertEquals(1, files());
		assertTrue(damaged.isFile());
	}
}
