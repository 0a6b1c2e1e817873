/*
 * Test helpers that put the Robolectric device and the app's map store into known states and wait
 * on the main looper. openNearCentre is the usual entry: it resets the store, sets Wi-Fi, saves
 * and records the shipped map, enables both location providers, builds the screen, and only then
 * sends it the Central fix and waits for the toast of its search. Work posted to the main thread
 * reaches a test only once the main looper is idled, so the waiting helpers all idle it, and until
 * gives up after about five seconds. The remaining helpers read back the dialog message, toasts,
 * the map centre and the pins.
 */
package com.ixtetor.wifi.android.map;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;

import app.maps.overlay.ManagedOverlay;

import com.dradavo.wifi.android.map.networks.NetworkCountryFilter;
import com.dradavo.wifi.android.map.networks.SupportedNetworkLister;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.ixtetor.wifi.android.IdRes;
import com.ixtetor.wifi.android.common.StorageManager;
import com.ixtetor.wifi.android.common.WifiApplication;
import com.ixtetor.wifi.android.map.data.DownloadState;
import com.ixtetor.wifi.android.map.data.HotspotRecord;
import com.ixtetor.wifi.android.map.download.HotspotDbManager;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The device and the map store as a test sets them: the network, the location providers, mounted
 * storage, and the shipped Hong Kong map saved and recorded the way the downloading screen does.
 */
public class MapHost {

	/**
	 * Map file for country HK and city HongKong, in the same country-city.dat form that reset uses
	 * for scope names.
	 */
	public static final String MAP_FILE = "HK-HongKong.dat";

	/**
	 * Mounted storage, no downloaded map, no search kept from another test. The brand's map stores
	 * are dropped as a new process would: they keep the settings of the application they were made in.
	 */
	public static void reset() throws Exception {
		// Sets the static field named instance to null on both classes by reflection; if the field
		// is renamed, this fails with NoSuchFieldException.
		for (Class<?> store : new Class<?>[] { SupportedNetworkLister.class, NetworkCountryFilter.class }) {
			Field instance = store.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Every recorded map is deleted along with its scope entry, named country-city.dat, so no
		// download from an earlier test remains.
		for (Object map : WifiApplication.getInstance().getDownloadStore().getAllHotspots()) {
			HotspotRecord record = (HotspotRecord) map;
			WifiApplication.getInstance().getDownloadStore().deleteHotspot(record.getCountryCode(), record.getCity());
			WifiApplication.getInstance().getDownloadStore().deleteScope(record.getCountryCode() + "-" + record.getCity() + ".dat");
		}
		HotspotListManager.getInstance().reset();
		// Clears any location the list manager kept, so no earlier fix carries into the next test.
		HotspotListManager.getInstance().setLocation(null);
	}

	/** Saves the map file and records it as ACNMapDownloadingActivity.saveDownloadedMap does (table 2). */
	public static void downloadMap() throws Exception {
		File file = new File(StorageManager.getInstance().getHotspotsDir(), MAP_FILE);
		// The stub file is copied over any earlier copy, from a path relative to the directory the
		// tests run in.
		Files.copy(new File("stubs/server/files/" + MAP_FILE).toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// The first entry of HotspotDbManager's list is recorded as the map that MAP_FILE holds.
		HotspotRecord record = (HotspotRecord) HotspotDbManager.getInstance().getHotspotList().get(0);
		record.setState(DownloadState.DOWNLOADED.name());
		WifiApplication.getInstance().getDownloadStore().insertHotspot(record);
		// The scope is loaded from the cache file for the same country and city and recorded after
		// the map.
		WifiApplication.getInstance().getDownloadStore().insertScope(HotspotListManager.getInstance().loadCacheFile(record.getCountryCode(), record.getCity()));
	}

	public static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A negative type means no active network at all, as in the tests' network(-1); any other
		// value gives a connected network of that type.
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	public static LocationManager providers(boolean gps, boolean network) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, network);
		return lm;
	}

	/** A fresh GPS fix. */
	public static Location fix(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		// Both the wall-clock time and the elapsed-realtime stamp are set to now, so the fix is
		// zero seconds old by either clock.
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		return location;
	}

	/** A fresh fix at Central, Hong Kong: five of the map's six hotspots lie within 0.05 degrees. */
	public static Location central() {
		return fix(22.2830, 114.1590);
	}

	/** The device reports a fix; the location manager hands it to the listeners through the main looper. */
	public static void moveTo(LocationManager locationManager, Location location) {
		shadowOf(locationManager).simulateLocation(location);
		// Idling the main looper delivers the fix to the listeners before moveTo returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Opens the screen over Wi-Fi with the Hong Kong map downloaded, and waits for its nearby search
	 * around the central fix.
	 */
	public static <T extends Activity> T openNearCentre(Class<T> screen) throws Exception {
		reset();
		network(ConnectivityManager.TYPE_WIFI);
		downloadMap();
		LocationManager locationManager = providers(true, true);
		// The map is on disk and recorded, and both providers are enabled, before the screen is
		// set up.
		T activity = Robolectric.buildActivity(screen).setup().get();
		// The fix is sent only after setup, and toast() then waits for the toast the nearby search
		// shows.
		moveTo(locationManager, central());
		toast();
		// Cleared so that later toast() calls see only toasts the test itself causes.
		ShadowToast.reset();
		return activity;
	}

	/** Taps a dialog button; the dialog hands the tap on through the main looper. */
	public static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the worker threads have posted what the condition waits for. */
	public static void until(BooleanSupplier condition) throws InterruptedException {
		// At most 100 rounds of 50 ms, about five seconds, idling the main looper after each sleep
		// so that posted work runs.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// One last check after the final round; a condition that is still false fails the test
		// with "timed out".
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}

	/** The latest toast's text, once one is shown. */
	public static String toast() throws InterruptedException {
		// ShadowToast keeps the latest text until it is reset, so callers reset first whenever an
		// older toast could match.
		until(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** The screen's map view, and below what it shows. */
	public static MapView mapView(ACNMapActivity map) {
		return (MapView) map.findViewById(IdRes.mymap);
	}

	/** The hotspot pins of the search overlay (it holds one placeholder when there are none). */
	public static List<HotspotOverlayItem> pins(ACNMapActivity map) throws Exception {
		// Overlay index 1 is read as the search overlay.
		ManagedOverlay overlay = (ManagedOverlay) mapView(map).getOverlays().get(1);
		// createItem is not public, so it is reached by reflection.
		Method item = ManagedOverlay.class.getDeclaredMethod("createItem", int.class);
		item.setAccessible(true);
		List<HotspotOverlayItem> pins = new ArrayList<HotspotOverlayItem>();
		for (int i = 0; i < overlay.size(); i++) {
			// Items that are not a HotspotOverlayItem, such as the placeholder of an empty
			// overlay, are skipped.
			if (item.invoke(overlay, i) instanceof HotspotOverlayItem) {
				pins.add((HotspotOverlayItem) item.invoke(overlay, i));
			}
		}
		return pins;
	}

	public static String centre(ACNMapActivity map) {
		GeoPoint centre = mapView(map).getMapCenter();
		// E6 integers joined by a comma; for example, 22.2830,114.1590 gives "22283000,114159000".
		return centre.getLatitudeE6() + "," + centre.getLongitudeE6();
	}

	public static String message() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Null when no dialog was made or the latest one is no longer showing, so a dismissed
		// message does not count.
		return dialog != null && dialog.isShowing() ? shadowOf(dialog).getMessage().toString() : null;
	}
}
