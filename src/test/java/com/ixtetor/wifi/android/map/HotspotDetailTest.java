/*
 * Robolectric tests of the hotspot detail screen, reached as a user would reach it.
 * MapHost.openNearCentre opens the hotspot list over Wi-Fi near Central, a row tap makes the list
 * start the detail, and openDetail builds the detail from the intent the list started. The route
 * button hands a geo: URI to another app, and route() polls for it because it may appear only
 * after the main looper runs. Later tests switch the network or add a row without a position to
 * the map file, then check how the map, the text and the route button react. Host.newProcess runs
 * after each test.
 */
package com.ixtetor.wifi.android.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.maps.overlay.ManagedOverlay;
import app.maps.overlay.ManagedOverlayItem;

import com.dradavo.wifi.android.map.CMHKHotspotListActivity;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.ixtetor.wifi.android.IdRes;
import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.common.StorageManager;

import java.io.File;

import org.junit.After;
import com.dradavo.wifi.android.Host;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The hotspot detail, opened from a tap on the hotspot list. */
@RunWith(RobolectricTestRunner.class)
public class HotspotDetailTest {
	@After
	public void newProcess() throws Exception {
		Host.newProcess();
	}

	private CMHKHotspotListActivity list;

	@Before
	public void setUp() throws Exception {
		list = MapHost.openNearCentre(CMHKHotspotListActivity.class);
	}

	/** Taps a row of the list and opens the detail screen the list asks for. */
	private ACNHotspotDetailActivity openRow(int position) {
		((ListView) list.findViewById(android.R.id.list)).performItemClick(null, position, position);
		// The detail is built from the next activity the list started; a dialog shown on the tap
		// means no intent yet, which is why the mobile-data test clicks the dialog first and then
		// calls openDetail itself.
		return openDetail();
	}

	private ACNHotspotDetailActivity openDetail() {
		Intent intent = shadowOf(list).getNextStartedActivity();
		return Robolectric.buildActivity(ACNHotspotDetailActivity.class, intent).setup().get();
	}

	private static String text(ACNHotspotDetailActivity detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	private static Intent route(ACNHotspotDetailActivity detail) throws InterruptedException {
		// Polls with peek so the intent is still there for the next line to take.
		MapHost.until(() -> shadowOf(detail).peekNextStartedActivity() != null);
		return shadowOf(detail).getNextStartedActivity();
	}

	@Test
	public void detailShowsTheHotspotOnAOnePinMapAndRouteHandsItToTheMapApp() throws Exception {
		ACNHotspotDetailActivity detail = openRow(0);
		assertEquals("Admiralty Station", text(detail, IdRes.hotspot_name));
		assertEquals("HK-Secure", text(detail, IdRes.ssid_hotspot));
		assertEquals("18 Harcourt Road, Admiralty, HongKong, Hong Kong", text(detail, IdRes.address_hotspot));
		MapView map = (MapView) detail.findViewById(IdRes.hotspt_detail_map);
		assertEquals(View.VISIBLE, map.getVisibility());
		assertEquals(1, map.getOverlays().size());
		// One overlay holding a single item, the tapped hotspot.
		assertEquals(1, ((ManagedOverlay) map.getOverlays().get(0)).size());
		assertEquals(22279300, map.getMapCenter().getLatitudeE6());
		// The E6 values are the coordinates times one million, 22.2793 and 114.1628, which the
		// route URI below repeats.
		assertEquals(114162800, map.getMapCenter().getLongitudeE6());
		// a second marker joins the first: only the placeholder of an empty overlay gives way
		ManagedOverlay overlay = (ManagedOverlay) map.getOverlays().get(0);
		overlay.addItem(new ManagedOverlayItem(new GeoPoint(22285500, 114157700), "Central Pier Cafe", "Central Pier"));
		assertEquals(2, overlay.size());

		detail.findViewById(IdRes.btn_route).performClick();
		Intent route = route(detail);
		assertEquals(Intent.ACTION_VIEW, route.getAction());
		// The URI names the point as latitude,longitude, repeats it as the query, and appends the
		// hotspot name in parentheses with its space encoded as %20.
		assertEquals("geo:22.2793,114.1628?q=22.2793,114.1628(Admiralty%20Station)", route.getData().toString());
	}

	@Test
	public void hotspotWithoutPositionShowsNoGpsLocation() throws Exception {
		File file = new File(StorageManager.getInstance().getHotspotsDir(), MapHost.MAP_FILE);
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		ContentValues row = new ContentValues();
		row.put("ID", 7);
		// A hotspot at 0.0,0.0, which the detail below is expected to treat as having no position.
		row.put("Latitude", 0.0);
		row.put("Longitude", 0.0);
		row.put("HotspotName", "Harbour Ferry");
		row.put("HotspotSSID", "HK-Hotspot");
		row.put("HotspotType", 10);
		row.put("Address", "Victoria Harbour");
		row.put("City", "HongKong");
		row.put("Country", "HK");
		db.insert("hotspots", null, row);
		db.close();
		// Opens the search box, enters ferry as the name and searches the map file, which now
		// holds the inserted row.
		list.findViewById(IdRes.search_edit_text).performClick();
		((EditText) list.findViewById(IdRes.hotspot_name)).setText("ferry");
		list.findViewById(IdRes.map_btn_search).performClick();
		// Two adapter items: the single Harbour Ferry match and one more item, the list's footer.
		MapHost.until(() -> ((ListView) list.findViewById(android.R.id.list)).getAdapter().getCount() == 2);

		ACNHotspotDetailActivity detail = openRow(0);
		assertEquals("Harbour Ferry", text(detail, IdRes.hotspot_name));
		// Without a position the detail shows the no-GPS text instead of the map, hides the map
		// and disables the route button.
		assertEquals(detail.getString(StringIds.map_detail_no_gps_location), text(detail, IdRes.map_text));
		assertEquals(View.GONE, detail.findViewById(IdRes.hotspt_detail_map).getVisibility());
		assertFalse(detail.findViewById(IdRes.btn_route).isEnabled());
	}

	@Test
	public void routeAndMapFollowTheNetwork() throws Exception {
		// no network: no map, and the route button only informs
		MapHost.network(-1);
		// With no active network the detail still opens from row 1, but shows the no-map text.
		ACNHotspotDetailActivity detail = openRow(1);
		assertEquals(detail.getString(StringIds.map_detail_no_map), text(detail, IdRes.map_text));
		detail.findViewById(IdRes.btn_route).performClick();
		assertEquals(detail.getString(StringIds.map_no_active_network), MapHost.message());
		// OK only closes the message, and no activity follows.
		MapHost.click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertNull(shadowOf(detail).getNextStartedActivity());

		// mobile data declined on the list: no map; the route asks first, Cancel hands on nothing
		MapHost.network(ConnectivityManager.TYPE_MOBILE);
		((ListView) list.findViewById(android.R.id.list)).performItemClick(null, 1, 1);
		// On mobile data the list tap shows a dialog first; after Cancel the detail still opens,
		// which openDetail picks up, but without the map.
		MapHost.click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		detail = openDetail();
		assertEquals(View.GONE, detail.findViewById(IdRes.hotspt_detail_map).getVisibility());
		detail.findViewById(IdRes.btn_route).performClick();
		// The route button asks again on mobile data, and Cancel starts nothing.
		MapHost.click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertNull(shadowOf(detail).getNextStartedActivity());
		// OK hands the route on
		detail.findViewById(IdRes.btn_route).performClick();
		MapHost.click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		// Row 1 is Central Pier Cafe at 22.2855,114.1577, so OK sends its URI.
		assertEquals("geo:22.2855,114.1577?q=22.2855,114.1577(Central%20Pier%20Cafe)", route(detail).getData().toString());
	}
}
