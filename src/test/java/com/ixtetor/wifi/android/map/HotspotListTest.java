/*
 * Robolectric tests of the hotspot list screen, each opened by MapHost.openNearCentre with the
 * Hong Kong map downloaded and the device at Central over Wi-Fi. row() renders an adapter row
 * afresh, and tapRow() clicks a row and returns whatever activity the list started, or null when a
 * dialog came first. addKiosks() writes 230 extra rows into the map file so that a name search
 * fills more than one page. The tests cover paging with "more", storage removed during paging, the
 * mobile-data prompt on a row tap, and the map and favourite buttons.
 */
package com.ixtetor.wifi.android.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dradavo.wifi.android.map.CMHKHotspotListActivity;
import com.dradavo.wifi.android.map.CMHKMapActivity;
import com.ixtetor.wifi.android.IdRes;
import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.common.StorageManager;
import com.ixtetor.wifi.android.settings.AppPreferences;

import java.io.File;

import org.junit.After;
import com.dradavo.wifi.android.Host;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The hotspot list: nearby rows, "more", a tap to the detail, its buttons. */
@RunWith(RobolectricTestRunner.class)
public class HotspotListTest {
	@After
	public void newProcess() throws Exception {
		Host.newProcess();
	}

	private CMHKHotspotListActivity list;

	@Before
	public void setUp() throws Exception {
		list = MapHost.openNearCentre(CMHKHotspotListActivity.class);
	}

	private ListView listView() {
		return (ListView) list.findViewById(android.R.id.list);
	}

	/** The texts of a row as the list draws it. */
	private String row(int position) {
		// A null convertView makes the adapter build a new row, so the text does not depend on
		// which rows the list has laid out.
		View row = listView().getAdapter().getView(position, null, listView());
		return ((TextView) row.findViewById(IdRes.hotspot_item_ssid)).getText() + " | "
				+ ((TextView) row.findViewById(IdRes.hotspot_item_address)).getText();
	}

	private Intent tapRow(int position) {
		listView().performItemClick(null, position, position);
		// Null when the tap raised a dialog instead of starting the detail.
		return shadowOf(list).getNextStartedActivity();
	}

	/** The map as a larger download could hold it: 230 kiosks north of the city, beyond the nearby box. */
	private static void addKiosks() {
		File file = new File(StorageManager.getInstance().getHotspotsDir(), MapHost.MAP_FILE);
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		for (int i = 1; i <= 230; i++) {
			ContentValues row = new ContentValues();
			// Row IDs run from 101 to 330 and location IDs from HK101 to HK330.
			row.put("ID", 100 + i);
			// All kiosks sit at 22.45,114.10, about 0.17 degrees north of the Central fix and
			// outside the 0.05 degree nearby range, so they turn up only in a name search.
			row.put("Latitude", 22.45);
			row.put("Longitude", 114.10);
			row.put("OpID", 1088);
			// Zero-padded names, Kiosk 001 to Kiosk 230.
			row.put("HotspotName", String.format("Kiosk %03d", i));
			row.put("HotspotSSID", "HK-Kiosk");
			row.put("HotspotType", 9);
			row.put("Address", i + " Castle Peak Road");
			row.put("City", "HongKong");
			row.put("Country", "HK");
			row.put("LocationID", "HK" + (100 + i));
			db.insert("hotspots", null, row);
		}
		db.close();
	}

	@Test
	public void nearbyRowsMoreAppendsAndATapOpensTheDetail() throws Exception {
		// Five nearby hotspots, counted without the footer views.
		assertEquals(5, listView().getAdapter().getCount() - listView().getFooterViewsCount());
		assertEquals("HK-Secure | 18 Harcourt Road, Admiralty", row(0));
		Intent detail = tapRow(0);
		assertEquals(ACNHotspotDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail intent carries the hotspot's name under HotspotDatabase.hotspotNameColumn.
		assertEquals("Admiralty Station", detail.getStringExtra(HotspotDatabase.hotspotNameColumn));

		addKiosks();
		list.findViewById(IdRes.search_edit_text).performClick();
		((EditText) list.findViewById(IdRes.hotspot_name)).setText("kiosk");
		list.findViewById(IdRes.map_btn_search).performClick();
		// The toast reports all 230 matches, although the list shows only the first page.
		assertEquals("230 hotspots found", MapHost.toast());
		TextView more = (TextView) list.findViewById(IdRes.more_id);
		MapHost.until(() -> more.getVisibility() == View.VISIBLE);
		assertEquals("Next 30 hotspots", more.getText().toString());
		// The first page holds 200 rows plus the one footer, and "more" offers the remaining 230
		// minus 200, which is 30.
		assertEquals(200, listView().getAdapter().getCount() - 1);

		more.performClick();
		MapHost.until(() -> listView().getAdapter().getCount() - 1 == 230);
		assertEquals("HK-Kiosk | 1 Castle Peak Road", row(0));
		assertEquals("HK-Kiosk | 230 Castle Peak Road", row(229));
		// After appending, the selection sits at position 200, the first row of the new page; with
		// nothing left to load, "more" is hidden.
		assertEquals(200, listView().getSelectedItemPosition());
		assertEquals(View.GONE, more.getVisibility());
	}

	@Test
	public void moreWithStorageRemovedAsksForTheCard() throws Exception {
		addKiosks();
		list.findViewById(IdRes.search_edit_text).performClick();
		((EditText) list.findViewById(IdRes.hotspot_name)).setText("kiosk");
		list.findViewById(IdRes.map_btn_search).performClick();
		TextView more = (TextView) list.findViewById(IdRes.more_id);
		MapHost.until(() -> more.getVisibility() == View.VISIBLE);
		// Storage is removed only after the first page has loaded, so the failure happens in the
		// "more" load.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		more.performClick();
		MapHost.until(() -> list.getString(StringIds.external_storage_null).equals(MapHost.message()));
		MapHost.until(() -> list.findViewById(IdRes.load_id).getVisibility() == View.GONE);
		// The load indicator goes away and the list keeps its first 200 rows.
		assertEquals(200, listView().getAdapter().getCount() - 1);
	}

	@Test
	public void rowTapOnMobileDataAsksFirst() throws Exception {
		MapHost.network(ConnectivityManager.TYPE_MOBILE);
		AppPreferences prefs = new AppPreferences();

		// Cancel: not asked again, no map on the detail, which still opens
		assertEquals(null, tapRow(1));
		// tapRow returned null above because this dialog comes before the detail; after Cancel the
		// list still starts the detail, and MapState stays off.
		MapHost.click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Central Pier Cafe", shadowOf(list).getNextStartedActivity().getStringExtra(HotspotDatabase.hotspotNameColumn));
		assertFalse(MapState.getInstance().isEnabled());

		// OK: mobile data accepted, map on
		prefs.setRememberMeUse3g(false);
		// The remember flag is false when this tap is made, and the test expects a dialog to
		// answer.
		tapRow(2);
		MapHost.click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("Queen's Road Mall", shadowOf(list).getNextStartedActivity().getStringExtra(HotspotDatabase.hotspotNameColumn));
		assertTrue(MapState.getInstance().isEnabled());
		// OK turns the map on and stores mobile data as allowed, so the tap on row 4 below opens
		// the detail without a dialog.
		assertTrue(prefs.isUse3g());

		// accepted: the next tap opens straight away
		assertEquals("Wan Chai Library", tapRow(4).getStringExtra(HotspotDatabase.hotspotNameColumn));
	}

	@Test
	public void mapAndFavouriteButtons() throws Exception {
		list.findViewById(IdRes.btn_favorite).performClick();
		// With no favourites saved, the favourite button shows the no-record message.
		assertEquals(list.getString(StringIds.map_fav_no_record), MapHost.message());

		// the map opens on the fix the list found, without asking for the location again
		ShadowToast.reset();
		// Toasts were cleared just before, so the toast read below comes from the map screen.
		list.findViewById(IdRes.btn_map).performClick();
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(CMHKMapActivity.class.getName(), intent.getComponent().getClassName());
		CMHKMapActivity map = Robolectric.buildActivity(CMHKMapActivity.class, intent).setup().get();
		assertEquals("5 hotspots found", MapHost.toast());
		// The map centres on the Central fix, 22.2830,114.1590 in E6 units, the fix the list
		// already had.
		assertEquals("22283000,114159000", MapHost.centre(map));

		MapHost.network(-1);
		list.findViewById(IdRes.btn_map).performClick();
		// Without a network the map button shows a message instead.
		assertEquals(list.getString(StringIds.map_no_active_network), MapHost.message());
	}
}
