/*
 * Exercises the map manager and map downloads end to end against a HotspotServer on port 18080,
 * which serves the map files and the large test file. setUp starts the server, reports an active
 * Wi-Fi network, mounts external storage and points ACNMapDownloadingActivity.downloadDir at the
 * hotspots directory; tearDown stops the server and calls Host.newProcess(). Manager tests pick an
 * action from a row's menu with choose(), then pass the intent the manager started to download().
 * download() builds the downloading screen and runs the main looper until its closing dialog
 * appears. Downloader tests call DownloadService directly and poll the status with ended().
 */
package com.ixtetor.wifi.android.map.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradavo.wifi.android.Host;
import com.ixtetor.wifi.android.IdRes;
import com.ixtetor.wifi.android.common.AppManager;
import com.ixtetor.wifi.android.common.StorageManager;
import com.ixtetor.wifi.android.common.WifiApplication;
import com.ixtetor.wifi.android.map.HotspotListManager;
import com.ixtetor.wifi.android.map.data.CategoryItem;
import com.ixtetor.wifi.android.map.data.HotspotRecord;
import com.ixtetor.wifi.android.settings.ACNQuerySupportNetworksDetailActivity;
import com.ixtetor.wifi.android.settings.AppPreferences;
import com.ixtetor.wifi.api.IxtetorManager;
import com.ixtetor.wifi.digest.Md5Digests;
import com.ixtetor.wifi.download.DownloadService;
import com.ixtetor.wifi.download.Downloader;

import hotspot.HotspotServer;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The map manager and the map download against the hotspot stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ACNMapManagerActivityTest {
	/**
	 * The Robolectric application, used to reach the shadowed connectivity and telephony services.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	private HotspotServer server;

	@Before
	public void setUp() throws Exception {
		// The port must match the address that downloadLarge() builds.
		server = new HotspotServer(18080).start();
		network(ConnectivityManager.TYPE_WIFI);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// read when the class loads, so in each new process anew
		ACNMapDownloadingActivity.downloadDir = StorageManager.getInstance().getHotspotsDir().getAbsolutePath();
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		Host.newProcess();
	}

	private void network(int type) {
		// Shadows the active network as connected with the given type and subtype 0.
		shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	private static void idle() {
		// Runs every task queued on the main looper, which is how work that download threads post
		// reaches the screens.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ACNMapManagerActivity manager() {
		// The manager class comes from WifiApplication, so the test opens whichever manager class
		// the application reports.
		return Robolectric.buildActivity((Class<ACNMapManagerActivity>) WifiApplication.getInstance().getMapManagerActivityClass()).setup().get();
	}

	/** Each row of the list as "country/city" (maps) or its header text. */
	private static String rows(ACNMapManagerActivity manager) {
		ListAdapter adapter = manager.getListView().getAdapter();
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built fresh with no view to reuse. Section headers come back as plain
			// TextViews and map rows as layouts with country, city and upgrade-flag fields, so a
			// Hong Kong map with an update reads "Hong Kong/HongKongUpdate available".
			View row = adapter.getView(i, null, manager.getListView());
			if (row instanceof TextView) {
				rows.append('[').append(((TextView) row).getText()).append("] ");
			} else {
				rows.append(((TextView) row.findViewById(IdRes.country)).getText()).append('/')
						.append(((TextView) row.findViewById(IdRes.city)).getText())
						.append(((TextView) row.findViewById(IdRes.upgrade_flag)).getText()).append(' ');
			}
		}
		// trim drops the space left after the last row.
		return rows.toString().trim();
	}

	/** Clicks a row and, when the action menu opens, the item with this text. */
	private static void choose(ACNMapManagerActivity manager, int position, String action) {
		// The click opens the row's action menu as an AlertDialog. A row without a menu starts a
		// screen directly instead, as row 3 does in the first test.
		shadowOf(manager.getListView()).performItemClick(position);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		CharSequence[] items = shadowOf(menu).getItems();
		// Every item whose text equals the action is clicked. If none matches, nothing is clicked
		// and the method only idles.
		for (int i = 0; i < items.length; i++) {
			if (items[i].toString().equals(action)) {
				shadowOf(menu).clickOnItem(i);
			}
		}
		// Idling lets the click's handler start a screen or show a dialog before the caller
		// checks.
		idle();
	}

	/** Runs the downloading screen the manager started until its closing dialog shows, and returns it. */
	private ACNMapDownloadingActivity download(Intent started) throws Exception {
		// The dialog already showing is remembered so a new closing dialog can be told apart from
		// it.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		ACNMapDownloadingActivity screen = Robolectric.buildActivity(ACNMapDownloadingActivity.class, started).setup().get();
		// The download is found in DownloadService by the remote path of the HotspotRecord passed
		// as downloadInfo.
		URL url = new URL(((HotspotRecord) started.getSerializableExtra("downloadInfo")).getRemotePath());
		// At most 400 rounds of 25 ms, about ten seconds, after which the screen is returned as it
		// stands.
		for (int i = 0; i < 400; i++) {
			idle();
			Downloader running = DownloadService.getInstance().findByUrl(url);
			// A new dialog is not enough while the download still runs; the download must also be
			// gone from the service or have ended in error.
			if (ShadowAlertDialog.getLatestAlertDialog() != before && (running == null || running.getStatus() == 4)) {
				break;
			}
			Thread.sleep(25);
		}
		return screen;
	}

	/** A file the map server holds besides the shipped ones, big enough to come in three parts. */
	private static final byte[] LARGE = new byte[500000];
	static {
		// The fixed seed 7 fills the same bytes on every run, so the saved file can be compared
		// byte for byte.
		new Random(7).nextBytes(LARGE);
	}

	/** Starts the download of the large file. */
	private static Downloader downloadLarge() throws Exception {
		// The target directory ends in a separator, and the file name comes from the download, as
		// d.getFilePath() later shows.
		return DownloadService.getInstance().createDownload(new URL("http://127.0.0.1:18080/download/large.dat"),
				ACNMapDownloadingActivity.downloadDir + File.separator);
	}

	/** Waits until the download has ended, and returns its status (2 complete, 4 error). */
	private static int ended(Downloader d) throws Exception {
		// Polls every 25 ms for at most 400 rounds. A download still running after that returns
		// its current status, which fails the caller's check.
		for (int i = 0; i < 400 && d.getStatus() != 2 && d.getStatus() != 4; i++) {
			Thread.sleep(25);
		}
		return d.getStatus();
	}

	private static String message() {
		// Reads the message of the latest dialog created, whether or not it is still showing.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static void click(int button) {
		// Clicks through the button view, then idles so that work the listener posts finishes
		// before the next check.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	private static String hongKongMapPath() {
		// The path where the configuration for HK and HongKong expects the downloaded map database
		// file.
		return AppManager.getInstance().getConfiguration().getNetworkConfig("HK", "HongKong").getMapDatabasePath();
	}

	@Test
	public void managerListsOfferedMapsOpensNetworksOfCountriesWithoutAFileAndStartsDownloads() {
		ACNMapManagerActivity manager = manager();
		// Headers count as rows: 0 is Downloaded, 1 is Available, 2 is Hong Kong and 3 is
		// Singapore, which gives the positions used below.
		assertEquals("[Downloaded] [Available] Hong Kong/HongKong Singapore/Singapore", rows(manager));

		// Singapore has no file on offer, so its row opens the supported-networks screen for that
		// country instead of a menu.
		shadowOf(manager.getListView()).performItemClick(3);
		Intent networks = shadowOf(manager).getNextStartedActivityForResult().intent;
		assertEquals(ACNQuerySupportNetworksDetailActivity.class.getName(), networks.getComponent().getClassName());
		assertEquals("Singapore", networks.getStringExtra("country"));

		choose(manager, 2, "Download");
		ShadowActivity.IntentForResult started = shadowOf(manager).getNextStartedActivityForResult();
		assertEquals(200, started.requestCode);
		assertEquals(ACNMapDownloadingActivity.class.getName(), started.intent.getComponent().getClassName());
		// The table extra is 2 for a map chosen under Available and 1 for an update chosen under
		// Downloaded, as the upgrade test shows.
		assertEquals(2, started.intent.getIntExtra("table", 0));
		assertEquals("HK", ((HotspotRecord) started.intent.getSerializableExtra("downloadInfo")).getCountryCode());

		network(ConnectivityManager.TYPE_MOBILE);
		shadowOf(context.getSystemService(TelephonyManager.class)).setIsNetworkRoaming(true);
		choose(manager, 2, "Download");
		// Roaming on mobile data holds the download back until the charge dialog is answered.
		assertNull(shadowOf(manager).getNextStartedActivityForResult());
		assertEquals("This feature uses mobile data, and data charges may apply. Continue?",
				((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(IdRes.charge_message)).getText().toString());
		// Accepting starts the same downloading screen with the same table extra.
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(2, shadowOf(manager).getNextStartedActivityForResult().intent.getIntExtra("table", 0));
	}

	@Test
	public void downloadFetchesTheFileChecksItSavesItForTheMapsAndRecordsIt() throws Exception {
		ACNMapManagerActivity manager = manager();
		choose(manager, 2, "Download");
		Intent started = shadowOf(manager).getNextStartedActivityForResult().intent;
		ACNMapDownloadingActivity downloading = download(started);

		assertEquals("Hong Kong", ((TextView) downloading.findViewById(IdRes.country)).getText().toString());
		assertEquals("100%", ((TextView) downloading.findViewById(IdRes.download_rate)).getText().toString());
		assertEquals(100, ((ProgressBar) downloading.findViewById(IdRes.download_progress)).getProgress());
		assertEquals("Download complete.", message());
		// The checksum listed for the map must equal the lower-case MD5 hex of the saved file.
		String listed = ((HotspotRecord) started.getSerializableExtra("downloadInfo")).getChecksum();
		assertEquals(listed, Md5Digests.hexDigest(new FileInputStream(hongKongMapPath())).toLowerCase());
		HotspotRecord local = (HotspotRecord) MapDataDao.getInstance().getAllHotspots().get(0);
		assertEquals("HK/HongKong/" + hongKongMapPath(), local.getCountryCode() + "/" + local.getCity() + "/" + local.getLocalPath());
		// A point inside Hong Kong now finds the downloaded map by its database name.
		assertEquals("[HK-HongKong.dat]", MapDataDao.getInstance().getDatabaseNamesInArea(22.2855, 114.1577).toString());

		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(downloading.isFinishing());
		// The result code sent back on OK is passed to the manager, which then rebuilds its list
		// with Hong Kong under Downloaded.
		assertEquals(2000, shadowOf(downloading).getResultCode());
		shadowOf(manager).receiveResult(started, shadowOf(downloading).getResultCode(), null);
		assertEquals("[Downloaded] Hong Kong/HongKong [Available] Singapore/Singapore", rows(manager));
	}

	@Test
	public void aDownloadPausedWithItsScreenGoesOnWhenTheScreenComesBack() throws Exception {
		ACNMapManagerActivity manager = manager();
		choose(manager, 2, "Download");
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// The downloading screen is paused and stopped right after setup, while the download has
		// only just begun.
		ActivityController<ACNMapDownloadingActivity> screen = Robolectric.buildActivity(ACNMapDownloadingActivity.class,
				shadowOf(manager).getNextStartedActivityForResult().intent).setup().pause().stop();
		Thread.sleep(1000); // the user is away a while
		screen.restart().start().resume();
		// Polling ends as soon as any new dialog shows, or after 400 rounds.
		for (int i = 0; i < 400 && ShadowAlertDialog.getLatestAlertDialog() == before; i++) {
			idle();
			Thread.sleep(25);
		}
		assertEquals("Download complete.", message());
		// A single record shows the resumed download was saved once.
		assertEquals(1, MapDataDao.getInstance().getAllHotspots().size());
	}

	@Test
	public void aNewerMapOnTheServerIsOfferedAsUpgrade() throws Exception {
		ACNMapManagerActivity manager = manager();
		choose(manager, 2, "Download");
		download(shadowOf(manager).getNextStartedActivityForResult().intent);
		// the update job installs the stand-in's newer hotspot directory (Hong Kong map version 101)
		Files.copy(new File("stubs/server/files/roamingdb.dat").toPath(),
				new File(IxtetorManager.getInstance().getDatabaseDir(), "roamingdb.dat").toPath(), StandardCopyOption.REPLACE_EXISTING);

		manager = manager();
		// The flag text follows the city with no space between them.
		assertEquals("[Downloaded] Hong Kong/HongKongUpdate available [Available] Singapore/Singapore", rows(manager));
		choose(manager, 1, "Update");
		Intent upgrade = shadowOf(manager).getNextStartedActivityForResult().intent;
		assertEquals(1, upgrade.getIntExtra("table", 0));
		ACNMapDownloadingActivity downloading = download(upgrade);
		assertEquals("Download complete.", message());
		// After the update, the local record carries the newer version.
		assertEquals("101", ((HotspotRecord) MapDataDao.getInstance().getAllHotspots().get(0)).getLocalVersion());
		click(DialogInterface.BUTTON_POSITIVE);
		shadowOf(manager).receiveResult(upgrade, shadowOf(downloading).getResultCode(), null);
		assertEquals("[Downloaded] Hong Kong/HongKong [Available] Singapore/Singapore", rows(manager));
	}

	/** There is no clear-cache job: downloaded maps are deleted one by one from the manager. */
	@Test
	public void deletingADownloadedMapRemovesItsFileAndRecords() throws Exception {
		ACNMapManagerActivity manager = manager();
		choose(manager, 2, "Download");
		download(shadowOf(manager).getNextStartedActivityForResult().intent);
		CategoryItem all = new CategoryItem();
		all.setLabel("All");
		// the map screens' last search ran on this map
		assertEquals(6, HotspotListManager.getInstance().startSearch("", "", "HK", "HongKong", all).size());
		// A new manager reads the list again, with Hong Kong now at row 1 under Downloaded.
		manager = manager();

		choose(manager, 1, "Delete");
		// A null cache key shows the cached search was dropped along with the map.
		assertNull(HotspotListManager.getInstance().getCacheKey());
		assertEquals("[Downloaded] [Available] Hong Kong/HongKong Singapore/Singapore", rows(manager));
		assertFalse(new File(hongKongMapPath()).exists());
		assertTrue(MapDataDao.getInstance().getAllHotspots().isEmpty());
		assertTrue(MapDataDao.getInstance().getDatabaseNamesInArea(22.2855, 114.1577).isEmpty());
	}

	@Test
	public void aMapTheServerNoLongerOffersIsDeletedAndNoLongerListed() throws Exception {
		ACNMapManagerActivity manager = manager();
		choose(manager, 2, "Download");
		download(shadowOf(manager).getNextStartedActivityForResult().intent);
		// the update job installs a hotspot directory without Hong Kong
		SQLiteDatabase directory = SQLiteDatabase.openDatabase(
				new File(IxtetorManager.getInstance().getDatabaseDir(), "roamingdb.dat").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		// Removing the HK rows from HotspotDBList is enough for the next manager to delete the
		// file and drop the row.
		directory.delete("HotspotDBList", "CountryCode = ?", new String[] { "HK" });
		directory.close();

		// manager() is called again because the check runs when the manager builds its list.
		assertEquals("[Downloaded] [Available] Singapore/Singapore", rows(manager()));
		assertFalse(new File(hongKongMapPath()).exists());
	}

	@Test
	public void aDamagedFileANetworkErrorOrNoSdCardEndsInItsDialogAndRecordsNothing() throws Exception {
		ACNMapManagerActivity manager = manager();
		choose(manager, 2, "Download");
		Intent started = shadowOf(manager).getNextStartedActivityForResult().intent;

		// The corrupt bytes fail the checksum, so the damaged-file dialog is expected.
		server.setCorruptDownloads(true);
		ACNMapDownloadingActivity downloading = download(started);
		assertEquals("Download failed: the file is damaged.", message());
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(downloading.isFinishing());
		// A failed download returns RESULT_CANCELED and leaves no record behind.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(downloading).getResultCode());
		assertTrue(MapDataDao.getInstance().getAllHotspots().isEmpty());

		// The same intent is reused, so every new downloading screen retries the same record.
		server.stop();
		download(started);
		assertEquals("Download failed because of a network problem.", message());
		assertTrue(MapDataDao.getInstance().getAllHotspots().isEmpty());

		// the retry after the network is back picks up the failed download
		server = new HotspotServer(18080).start();
		// A new server on the same port serves the file again.
		download(started);
		assertEquals("Download complete.", message());
		assertEquals(1, MapDataDao.getInstance().getAllHotspots().size());

		// Storage is removed after a successful download, and the next attempt ends in the SD card
		// dialog.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		download(started);
		assertEquals("No SD card found. Please insert an SD card and try again.", message());
	}

	@Test
	public void aServerThatIgnoresRangesStillGivesEachPartOnlyItsOwnBytes() throws Exception {
		// With ranges ignored, the server sends the whole file for every part, so each part must
		// keep only its own span for the saved file to equal LARGE.
		server.offerDownload("large.dat", LARGE);
		server.setRangesIgnored(true);
		Downloader d = downloadLarge();
		assertEquals(2, ended(d));
		assertArrayEquals(LARGE, Files.readAllBytes(new File(d.getFilePath()).toPath()));
	}

	@Test
	public void aRetryAfterAnErrorStatusFetchesTheWholeFile() throws Exception {
		// large.dat is not offered yet, so the first attempt ends in error.
		Downloader d = downloadLarge();
		assertEquals(4, ended(d));
		server.offerDownload("large.dat", LARGE);
		// The retry must write the whole file from the start, leaving no bytes from the failed
		// attempt in the saved file.
		d.resume();
		assertEquals(2, ended(d));
		assertArrayEquals(LARGE, Files.readAllBytes(new File(d.getFilePath()).toPath()));
	}

	@Test
	public void aPauseAndAnAtOnceResumeFetchEachByteOnce() throws Exception {
		server.offerDownload("large.dat", LARGE);
		server.setSlowDownloads(true);
		Downloader d = downloadLarge();
		// Waits until some progress shows, so that the pause lands mid-download. Slow downloads
		// keep the file from finishing before the pause.
		for (int i = 0; i < 400 && d.getProgress() <= 0; i++) {
			Thread.sleep(5);
		}
		d.pause();
		d.resume();
		assertEquals(2, ended(d));
		// Progress ends at exactly 100, with no part counted twice.
		assertEquals(100f, d.getProgress(), 0f);
		assertArrayEquals(LARGE, Files.readAllBytes(new File(d.getFilePath()).toPath()));
	}

	@Test
	public void overMobileDataOnlyRoamingAsksAndTheAnswerCanBeRemembered() {
		ACNMapManagerActivity manager = manager();
		AppPreferences settings = new AppPreferences();
		network(ConnectivityManager.TYPE_MOBILE);
		choose(manager, 2, "Download");
		// Mobile data without roaming starts the download at once.
		assertEquals(2, shadowOf(manager).getNextStartedActivityForResult().intent.getIntExtra("table", 0));

		shadowOf(context.getSystemService(TelephonyManager.class)).setIsNetworkRoaming(true);
		choose(manager, 2, "Download");
		((CheckBox) ShadowAlertDialog.getLatestAlertDialog().findViewById(IdRes.checkbox)).setChecked(true);
		assertTrue(settings.isRememberMeUse3g());
		click(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(settings.isRememberMeUse3g());
		assertNull(shadowOf(manager).getNextStartedActivityForResult());

		choose(manager, 2, "Download");
		((CheckBox) ShadowAlertDialog.getLatestAlertDialog().findViewById(IdRes.checkbox)).setChecked(true);
		// Ticked and confirmed, the answer is remembered, so the next choice below starts without
		// a dialog.
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(2, shadowOf(manager).getNextStartedActivityForResult().intent.getIntExtra("table", 0));
		choose(manager, 2, "Download");
		assertEquals(2, shadowOf(manager).getNextStartedActivityForResult().intent.getIntExtra("table", 0));

		// With no active network at all, nothing starts and a dialog says so.
		shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		choose(manager, 2, "Download");
		assertNull(shadowOf(manager).getNextStartedActivityForResult());
		assertEquals("No network connection. Please connect and try again.", message());
	}
}
