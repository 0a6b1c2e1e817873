/*
 * Drives the map screen under Robolectric through its location paths: with a downloaded map and a
 * fix it centres on the fix and pins nearby hotspots, without a map file it sends the user to the
 * map manager, and with location off or no fix it shows the matching dialog. setUp resets MapHost
 * and reports an active Wi-Fi network. Each test then chooses which location providers are on
 * before open() builds the screen, because the screen checks for a location as soon as it opens.
 * Host.newProcess() runs after every test.
 */
package com.ixtetor.wifi.android.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import com.dradavo.wifi.android.map.CMHKMapActivity;
import com.ixtetor.wifi.android.IdRes;
import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.map.download.ACNMapManagerActivity;

import java.time.Duration;

import org.junit.After;
import com.dradavo.wifi.android.Host;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The map screen: my location, nearby pins, the no-file and location-off paths. */
@RunWith(RobolectricTestRunner.class)
public class MapScreenTest {
	@After
	public void newProcess() throws Exception {
		Host.newProcess();
	}


	/**
	 * Kept from MapHost.providers so moveTo can feed fixes to the same manager. Later providers
	 * calls in a test change which providers are on without reassigning this field.
	 */
	private LocationManager locationManager;

	@Before
	public void setUp() throws Exception {
		MapHost.reset();
		MapHost.network(ConnectivityManager.TYPE_WIFI);
	}

	private static CMHKMapActivity open() {
		// setup() takes the activity through create, start and resume, so the start-up location
		// check and any dialog it raises have already happened when this returns.
		return Robolectric.buildActivity(CMHKMapActivity.class).setup().get();
	}

	@Test
	public void myLocationCentresTheMapAndPinsNearbyHotspots() throws Exception {
		// The map file must exist before the screen opens; without it the my-location button shows
		// the no-file dialog instead of searching, as the next test checks.
		MapHost.downloadMap();
		locationManager = MapHost.providers(true, true);
		CMHKMapActivity map = open();
		MapHost.moveTo(locationManager, MapHost.central());
		assertEquals("5 hotspots found", MapHost.toast());
		assertEquals("22283000,114159000", MapHost.centre(map));
		assertEquals(5, MapHost.pins(map).size());

		// later, at the airport: one hotspot near
		ShadowToast.reset();
		// idleFor moves the looper's clock ten seconds, so any work posted with a delay after the
		// first fix runs before the second fix arrives.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		// The fix is set before the click, so the search the button starts uses the airport
		// position. The second of idling after the click lets that search finish.
		MapHost.moveTo(locationManager, MapHost.fix(22.3100, 113.9200));
		map.findViewById(IdRes.btn_mylocation).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("1 hotspot found", MapHost.toast());
		// The centre is given in millionths of a degree, so the fix 22.3100, 113.9200 reads
		// 22310000,113920000.
		assertEquals("22310000,113920000", MapHost.centre(map));
		assertEquals("Airport Terminal 1", MapHost.pins(map).get(0).getHotspot().getHotspotName());
	}

	@Test
	public void withoutDownloadedMapMyLocationLeadsToTheMapManager() throws Exception {
		MapHost.providers(true, true);
		CMHKMapActivity map = open();
		map.findViewById(IdRes.btn_mylocation).performClick();
		assertEquals(map.getString(StringIds.map_no_hotspot_file), MapHost.message());
		// getNextStartedActivity also takes the intent off the queue, so the check after the
		// search field sees only the intent started there.
		MapHost.click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(ACNMapManagerActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());

		// the search form says so too
		map.findViewById(IdRes.search_edit_text).performClick();
		assertEquals(map.getString(StringIds.map_no_hotspot_file), MapHost.message());
		MapHost.click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(ACNMapManagerActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void locationOffLeadsToTheLocationSettings() throws Exception {
		MapHost.downloadMap();
		// With both providers off, the location-service dialog shows as the screen opens, before
		// any button is tapped.
		locationManager = MapHost.providers(false, false);
		CMHKMapActivity map = open();
		assertEquals(map.getString(StringIds.map_no_location_service), MapHost.message());
		MapHost.click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		// The settings screen is started for a result, and its return is what makes the screen ask
		// for the location again below.
		ShadowActivity.IntentForResult settings = shadowOf(map).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());

		// back from the settings with GPS on: the location is asked for again
		MapHost.providers(true, false);
		shadowOf(map).receiveResult(settings.intent, 0, null);
		MapHost.moveTo(locationManager, MapHost.central());
		assertEquals("5 hotspots found", MapHost.toast());
	}

	@Test
	public void locationRulesTimeoutAndNoNearbyMap() throws Exception {
		MapHost.downloadMap();
		// GPS on but no fix within 7 s: "cannot get position", OK only
		locationManager = MapHost.providers(true, true);
		CMHKMapActivity map = open();
		// No fix arrives, so seven seconds of looper time reach the screen's position timeout
		// without any real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		assertEquals(map.getString(StringIds.map_can_not_get_position), MapHost.message());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility() != android.view.View.VISIBLE);
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		// only network location on and no fix: asked to turn GPS on, OK opens the settings
		MapHost.providers(false, true);
		map.findViewById(IdRes.btn_mylocation).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		assertEquals(map.getString(StringIds.map_please_turn_on_gps), MapHost.message());
		MapHost.click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		// The GPS dialog starts the settings screen for a result under its own request code, which
		// is checked here by value.
		assertEquals(13432, shadowOf(map).getNextStartedActivityForResult().requestCode);

		// a fix far from every downloaded map: the no-nearby dialog, OK leads to the manager
		MapHost.providers(true, true);
		// The fix 1.3521, 103.8198 lies outside the area of the one downloaded map.
		MapHost.moveTo(locationManager, MapHost.fix(1.3521, 103.8198));
		map.findViewById(IdRes.btn_mylocation).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The lookup may finish after the second of idling, so MapHost.until repeats the check
		// until the dialog's message matches.
		MapHost.until(() -> map.getString(StringIds.map_no_nearby_database).equals(MapHost.message()));
		assertEquals(0, MapHost.pins(map).size());
		MapHost.click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(ACNMapManagerActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
	}
}
