package com.ixtetor.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.ixtetor.wifi.api.BroadcastHub;
import com.ixtetor.wifi.api.IxtetorManager;
import com.ixtetor.wifi.client.WifiRoamingClient;
import com.ixtetor.wifi.cookie.Cookie;
import com.ixtetor.wifi.cookie.CookieManager;
import com.ixtetor.wifi.database.ConfigDatabase;
import com.ixtetor.wifi.database.PhonebookDatabase;
import com.ixtetor.wifi.device.WifiHelper;
import com.ixtetor.wifi.eap.EapMethodConfig;
import com.ixtetor.wifi.lib.logging.LogManager;
import com.ixtetor.wifi.modules.ModulesConfig;
import com.ixtetor.wifi.android.qos.QoSUploader;
import com.ixtetor.wifi.update.HotspotModuleUpdater;
import com.ixtetor.wifi.update.PhoneBookModuleUpdater;
import com.ixtetor.wifi.update.UpdateManager;
import com.ixtetor.wifi.util.Logger;
import com.ixtetor.wifi.util.Utils;
import com.ixtetor.wifi.wispr.WisprResponse;

import hotspot.HotspotServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

/** The base library's jobs against the hotspot stand-in, the device set through Robolectric's shadows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RoamingLibraryTest {

	/**
	 * Started once for the class and stopped after the last test; only reset() runs between tests.
	 */
	private static HotspotServer server;
	private final Context context = RuntimeEnvironment.getApplication();
	private IxtetorManager lib;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new HotspotServer(18080).start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void startLibrary() throws Exception {
		// The server object outlives each test, so it is reset here before the library is rebuilt.
		server.reset();
		newProcess();
		// After newProcess has nulled its instance field, this yields a new manager.
		lib = IxtetorManager.getInstance();
	}

	/** Leaves no library state bound to this test's application to the tests after it. */
	@After
	public void stopLibrary() throws Exception {
		// LogManager is not among the classes newProcess clears, so its state is reset explicitly.
		LogManager.getInstance().reset();
		newProcess();
	}

	/** A new process: the library's singletons are gone, as after a restart. */
	private static void newProcess() throws Exception {
		// Only static fields whose declared type is exactly the class itself are nulled, which
		// means instance holders. Other statics, and fields typed as a subclass or an interface,
		// keep their values.
		for (Class<?> c : new Class<?>[] { IxtetorManager.class, WifiRoamingClient.class, ConfigDatabase.class,
				PhonebookDatabase.class, CookieManager.class, WifiHelper.class, ModulesConfig.class, UpdateManager.class,
				QoSUploader.class, BroadcastHub.class }) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
	}

	private void onHotspot(String ssid) {
		WifiManager wifi = context.getSystemService(WifiManager.class);
		// One access point with the given SSID, a fixed BSSID, -50 dBm and 2412 MHz.
		shadowOf(wifi).setScanResults(Arrays.asList(ShadowScanResult.newInstance(ssid, "00:11:22:33:44:55", "[ESS]", -50, 2412)));
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(wifi).setConnectionInfo(info);
		// Wi-Fi is also reported as the active, connected network, so the library sees itself as
		// online through the hotspot.
		shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	@Test
	public void initStartsOverAfterAnUpdateOfTheAppAndLogsToTheFile() throws Exception {
		// The config database path holds a non-database file, and the stored VersionCode is 99.
		// The test expects init to start over: return 0, store VersionCode 1, and rebuild a
		// working config whose UpgradeURL points at the server.
		File staleConfig = context.getDatabasePath("roamingcfg.dat");
		staleConfig.getParentFile().mkdirs();
		Files.write(staleConfig.toPath(), "not a database".getBytes());
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("VersionCode", 99).commit();

		assertEquals(0, lib.init(context));

		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(context).getInt("VersionCode", 0));
		assertEquals("http://127.0.0.1:18080/update", ConfigDatabase.getInstance().getValue("UpgradeURL"));
		assertTrue(new File(context.getFilesDir(), "update/download").isDirectory());
		// After init, debug lines go to roaming.log in the files directory, in the form " : tag :
		// DEBUG : message".
		Logger.logDebug("InitTest", "debug is on");
		String log = new String(Files.readAllBytes(new File(context.getFilesDir(), "roaming.log").toPath()));
		assertTrue(log, log.contains(" : InitTest : DEBUG : debug is on"));
	}

	@Test
	public void loginToAPartnerHotspot() throws Exception {
		lib.init(context);
		onHotspot("HK-Hotspot");

		assertFalse(lib.checkInternet("HK-Hotspot", 5000));
		// A wrong password returns 100 and leaves no cookie behind.
		assertEquals(100, lib.login("HK-Hotspot", "demo", "wrong"));
		assertNull(CookieManager.getInstance().getCookie());

		assertEquals(0, lib.login("HK-Hotspot", "demo", "secret"));
		assertTrue(server.isLoggedIn("demo"));
		Cookie cookie = CookieManager.getInstance().getCookie();
		assertEquals("HK-Hotspot", cookie.getSsid());
		assertEquals("demo", cookie.getUserName());
		assertTrue(lib.checkInternet("HK-Hotspot", 5000));
		// the third QoS file (login, error flow, login) starts the upload of the records
		String record = "login " + cookie.getSessionId() + ",";
		// The upload runs on another thread, so the test polls the server for up to 100 × 50 ms =
		// 5 s.
		for (int i = 0; i < 100 && !server.qosRecords().toString().contains(record); i++) {
			Thread.sleep(50);
		}
		assertTrue(server.qosRecords().toString(), server.qosRecords().toString().contains(record));

		// HK-Airport appears in no scan result; login to it returns 1006.
		assertEquals(1006, lib.login("HK-Airport", "demo", "secret"));
	}

	@Test
	public void loginFromAnotherNetworkWaitsUntilTheHotspotIsAssociated() throws Exception {
		lib.init(context);
		onHotspot("Cafe-Guest");
		final WifiManager wifi = context.getSystemService(WifiManager.class);
		// Both networks are now in range, with Cafe-Guest the stronger at -40 dBm, while the
		// connection stays on Cafe-Guest.
		shadowOf(wifi).setScanResults(Arrays.asList(ShadowScanResult.newInstance("Cafe-Guest", "00:11:22:33:44:66", "[ESS]", -40, 2412),
				ShadowScanResult.newInstance("HK-Hotspot", "00:11:22:33:44:55", "[ESS]", -50, 2412)));
		// the device associates with the network the library enabled 1.5 s later, still on Cafe-Guest meanwhile
		new Thread(() -> {
			try {
				// Waits up to 600 × 50 ms = 30 s for the library to enable a network. An interrupt
				// ends the thread without ever switching the connection.
				for (int i = 0; i < 600 && shadowOf(wifi).getLastEnabledNetwork() == null; i++) {
					Thread.sleep(50);
				}
				Thread.sleep(1500);
			} catch (InterruptedException e) {
				return;
			}
			WifiInfo info = ShadowWifiInfo.newInstance();
			shadowOf(info).setSSID("HK-Hotspot");
			shadowOf(wifi).setConnectionInfo(info);
		}).start();

		// Login returns 0 only if it waits past the 1.5 s delay for the association before talking
		// to the portal.
		assertEquals(0, lib.login("HK-Hotspot", "demo", "secret"));
		assertTrue(server.isLoggedIn("demo"));
	}

	/** The enterprise hotspot in range, with the user's own saved network for it as the platform keeps it; gives its id. */
	private int savedEnterpriseHotspot() {
		WifiManager wifi = context.getSystemService(WifiManager.class);
		// The EAP capability flags mark the network as enterprise.
		shadowOf(wifi).setScanResults(Arrays.asList(ShadowScanResult.newInstance("HK-Secure", "00:11:22:33:44:77", "[WPA2-EAP-CCMP][ESS]", -50, 2412)));
		WifiConfiguration saved = new WifiConfiguration();
		// The SSID is quoted, as the platform stores it; the counts below compare against this
		// quoted form.
		saved.SSID = "\"HK-Secure\"";
		saved.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
		saved.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
		saved.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
		return wifi.addNetwork(saved);
	}

	@Test
	public void associatingWithAnEnterpriseHotspotReplacesItsSavedNetwork() {
		lib.init(context);
		savedEnterpriseHotspot();

		// Exactly one configuration for the SSID must remain, so the library's network takes the
		// place of the saved one instead of being added next to it.
		WifiHelper.getInstance().associate("HK-Secure", null);
		int saved = 0;
		for (WifiConfiguration c : context.getSystemService(WifiManager.class).getConfiguredNetworks()) {
			saved += "\"HK-Secure\"".equals(c.SSID) ? 1 : 0;
		}
		assertEquals(1, saved);
	}

	@Test
	public void eapLoginThatFailsKeepsTheNetworkTheUserHadSaved() throws Exception {
		lib.init(context);
		int saved = savedEnterpriseHotspot();
		// the device's Settings app offers PEAP, and the supplicant fails to authenticate
		PackageInfo settings = new PackageInfo();
		settings.packageName = "com.android.settings";
		shadowOf(context.getPackageManager()).installPackage(settings);
		// getIdentifier answers 1 only for "wifi_eap_method", and getStringArray ignores the id,
		// so the Settings package appears to offer PEAP, TLS and TTLS.
		ShadowPackageManager.resources.put("com.android.settings", new Resources(context.getAssets(), null, null) {
			@Override
			public int getIdentifier(String name, String type, String pkg) {
				return "wifi_eap_method".equals(name) ? 1 : 0;
			}

			@Override
			public String[] getStringArray(int id) {
				return new String[] { "PEAP", "TLS", "TTLS" };
			}
		});
		WifiInfo info = ShadowWifiInfo.newInstance();
		// A DISCONNECTED supplicant state makes the EAP authentication look failed.
		shadowOf(info).setSupplicantState(SupplicantState.DISCONNECTED);
		shadowOf(context.getSystemService(WifiManager.class)).setConnectionInfo(info);

		assertEquals(1005, lib.login("HK-Secure", "demo", "secret"));
		// After the failed login (1005), the user's saved network id still resolves to a
		// configuration.
		assertNotNull(shadowOf(context.getSystemService(WifiManager.class)).getWifiConfiguration(saved));
	}

	@Test
	public void loginFormTakesBackAPercentSignFromTheLoginUrlsParameters() {
		lib.init(context);
		// a portal of the phonebook that wants the login URL's parameters back in its form
		PhonebookDatabase.getInstance().getWritableDatabase().close();
		SQLiteDatabase pb = SQLiteDatabase.openDatabase(context.getDatabasePath("roamingpb.dat").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		// Adds customer row 9 for HK-Mall; the two encrypted fields use the SSID as the password.
		pb.execSQL("INSERT INTO Customer VALUES (9, 'HK-Mall', 'Mall WiFi', 'Hong Kong', ?,"
				+ " 'http://127.0.0.1:18080/hotspot-detect.html', '<TITLE>Success', '127.0.0.1', ?, '0', 0, 0, 3)", new Object[] {
				Utils.encrypt3DesWithPassword("CustomerID=2002;WISPrLoginParameters=UserName=%s&Password=%s&UURL=%s&OS=%s&SC=%s&V=%s;", "HK-Mall"),
				Utils.encrypt3DesWithPassword("SecurityType=OPEN,CustomizedProtocol=PCCW,", "HK-Mall") });
		pb.close();
		// the page the user first asked for: a search for "100%"
		server.setLoginQuery("UURL=http%3A%2F%2Fnews.example%2Fsearch%3Fq%3D100%2525");
		onHotspot("HK-Mall");

		assertEquals(0, lib.login("HK-Mall", "demo", "secret"));
		assertTrue(server.isLoggedIn("demo"));
	}

	@Test
	public void loginOfARoamingUserWaitsForTheDelayedResult() {
		lib.init(context);
		onHotspot("HK-Hotspot");
		// A user name with a realm suffix; login must wait for the delayed result and still return
		// 0.
		assertEquals(0, lib.login("HK-Hotspot", "demo@roaming.dradavo", "secret"));
		assertTrue(server.isLoggedIn("demo@roaming.dradavo"));
	}

	@Test
	public void logoffEndsThePortalSessionAndClearsTheCookie() {
		lib.init(context);
		onHotspot("HK-Hotspot");
		// With no session, logoff returns 1024; the login that follows sets up the session that is
		// then ended.
		assertEquals(1024, lib.logoff());
		assertEquals(0, lib.login("HK-Hotspot", "demo", "secret"));

		assertEquals(0, lib.logoff());

		assertFalse(server.isLoggedIn("demo"));
		assertNull(CookieManager.getInstance().getCookie());
		assertFalse(lib.checkInternet("HK-Hotspot", 5000));
	}

	@Test
	public void updateSwapsInTheNewPhonebookOnlyWithTheRightChecksum() {
		lib.init(context);
		onHotspot("HK-Hotspot");
		shadowOf(context.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
		final List<Intent> found = new ArrayList<Intent>();
		// BroadcastHub delivers on the main looper, so the intent arrives only after the idle
		// below.
		BroadcastHub.getInstance(context).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				found.add(intent);
			}
		}, new IntentFilter(UpdateManager.ACTION_UPDATE_FOUND));
		UpdateManager updates = UpdateManager.getInstance();

		// checkForUpdates returns 51 while phonebook 1.6.0 is offered, and 50 at the end, once
		// 1.6.0 is installed.
		assertEquals(51, updates.checkForUpdates());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1.6.0", ((HashMap) found.get(0).getSerializableExtra(
				"com.ixtetor.wifi.roaming.extra.UPDATE_MODULES_INFO")).get("PHONEBOOK"));

		// With corrupted downloads, performUpdate returns 1000 and the old phonebook stays in
		// place, as the missing MO-Hotspot record shows.
		server.setCorruptDownloads(true);
		assertEquals(1000, updates.performUpdate());
		assertNull(PhonebookDatabase.getInstance().findFirstRecord("SSID", "MO-Hotspot"));

		server.setCorruptDownloads(false);
		assertEquals(0, updates.performUpdate());
		assertEquals("1.6.0", PhonebookDatabase.getInstance().getPhonebookInfo().getVersion());
		assertEquals("Macau", PhonebookDatabase.getInstance().findFirstRecord("SSID", "MO-Hotspot").getRealm());

		assertEquals(50, updates.checkForUpdates());
		// With nothing left to install, performUpdate returns 1052.
		assertEquals(1052, updates.performUpdate());
	}

	@Test
	public void aPhonebookWithoutADefaultCheckPageStillReportsItsVersion() {
		lib.init(context);
		SQLiteDatabase pb = PhonebookDatabase.getInstance().getWritableDatabase();
		// The built-in phonebook holds exactly one DefaultCheckingPage row. clearCache makes the
		// version read go back to the altered database.
		assertEquals(1, pb.delete("Config", "Key = ?", new String[] { "DefaultCheckingPage" }));
		pb.close();
		PhonebookDatabase.getInstance().clearCache();
		assertEquals("1.5.0", new PhoneBookModuleUpdater().getModuleInfo().getVersion());
	}

	@Test
	public void anAppWithoutMetaDataReportsTheBuiltInHotspotDirectoryVersion() {
		lib.init(context);
		// With no meta-data, the version falls back to the built-in 1.0.3.
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData = null;
		assertEquals("1.0.3", new HotspotModuleUpdater().getModuleInfo().getVersion());
	}

	@Test
	public void exportedLogHoldsTheRolledBackupThenTheCurrentFile() throws Exception {
		lib.init(context);
		Logger.logInfo("ExportTest", "first line");
		// 2700 lines of 200 characters come to 540,000 characters, more than 512 × 1024 = 524,288,
		// so the log rolls at least once and "first line" ends up in roaming.log.1.
		char[] filler = new char[200];
		Arrays.fill(filler, 'x');
		for (int i = 0; i < 2700; i++) {
			Logger.logDebug("ExportTest", new String(filler));
		}
		Logger.logInfo("ExportTest", "last line");
		assertTrue(new File(context.getFilesDir(), "roaming.log.1").length() >= 512 * 1024);

		// The export holds the backup file before the current file, so "first line" comes before
		// "last line", and it ends with the phonebook version line.
		String export = new String(Files.readAllBytes(new File(lib.exportLog()).toPath()));

		assertTrue(export.indexOf("first line") < export.indexOf("last line"));
		assertTrue(export.indexOf("first line") >= 0);
		assertTrue(export.endsWith("Phone Book Version: 1.5.0"));
	}

	@Test
	public void phonebookKeepsTheEapMethodsApartFromTheLoginDomains() {
		lib.init(context);
		// The lower-case lookup finds the same record as "HK-Secure", so the test expects SSID
		// lookups to ignore case.
		EapMethodConfig peap = (EapMethodConfig) PhonebookDatabase.getInstance().findFirstRecord("SSID", "hk-secure")
				.getEapMethods().get(0);
		assertEquals("PEAP", peap.getMethod());
		assertEquals("MSCHAPV2", peap.getPhase2());
		assertEquals(Arrays.asList("127.0.0.1"), PhonebookDatabase.getInstance().findFirstRecord("SSID", "HK-Secure").getTrustedDomains());
	}

	@Test
	public void portalPageRedirectsByMetaRefreshOrScriptWithEntitiesUnescaped() throws Exception {
		lib.init(context);
		URI page = new URI("http://127.0.0.1:18080/start/index.html");
		// A relative meta-refresh URL resolves against the page's host, and &amp; becomes &.
		assertEquals(new URI("http://127.0.0.1:18080/wispr?a=1&b=2"), new WisprResponse(page, null,
				"<html><meta http-equiv=\"refresh\" content=\"0; url=/wispr?a=1&amp;b=2\"></html>").getLocationUri());
		// A relative script location resolves against /start/, and &#37; becomes %, leaving %20 as
		// it is.
		assertEquals(new URI("http://127.0.0.1:18080/start/login?x=%20"), new WisprResponse(page, null,
				"<script>window.location.href = \"login?x=&#37;20\";</script>").getLocationUri());
	}
}
