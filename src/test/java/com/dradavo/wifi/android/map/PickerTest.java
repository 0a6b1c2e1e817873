/*
 * Tests of the country and city pickers that the map and hotspot list screens open for a result.
 * setUp() resets MapHost, reports a Wi-Fi network and both location providers, and downloads a
 * map. It then stores a second, DOWNLOADED record for Singapore, so the country picker shows two
 * rows. choose() takes the request the screen started, checks that its request code is 100 for the
 * country picker and 200 for the city picker, builds the picker from that intent and checks its
 * rows. It then taps a row, requires RESULT_OK and hands the result back to the screen. After each
 * test, Host.newProcess runs.
 */
package com.dradavo.wifi.android.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dradavo.wifi.android.Host;
import com.dradavo.wifi.android.R;
import com.dradavo.wifi.android.settings.AppPreferences;
import com.dradavo.wifi.android.settings.PaidVersion;
import com.ixtetor.ui.hangul.HangulMatcher;
import com.ixtetor.wifi.android.IdRes;
import com.ixtetor.wifi.android.common.WifiApplication;
import com.ixtetor.wifi.android.map.MapHost;
import com.ixtetor.wifi.android.map.data.DownloadState;
import com.ixtetor.wifi.android.map.data.HotspotRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The country and city pickers of the map and list screens. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {
	@After
	public void newProcess() throws Exception {
		Host.newProcess();
	}

	@Before
	public void setUp() throws Exception {
		MapHost.reset();
		MapHost.network(ConnectivityManager.TYPE_WIFI);
		MapHost.providers(true, true);
		MapHost.downloadMap();
		// a Singapore map downloaded as well
		HotspotRecord singapore = new HotspotRecord();
		// The record's state is stored as the enum's name string. DOWNLOADED is the state a place
		// needs for the pickers to list it.
		singapore.setId(2);
		singapore.setCountryCode("SG");
		singapore.setCity("Singapore");
		singapore.setState(DownloadState.DOWNLOADED.name());
		WifiApplication.getInstance().getDownloadStore().insertHotspot(singapore);
	}

	private static List<String> rows(Activity picker) {
		// Each adapter item must be a String, and the list holds them in the order the picker
		// shows them.
		ListAdapter adapter = ((ListView) picker.findViewById(R.id.listview)).getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add((String) adapter.getItem(i));
		}
		return rows;
	}

	/** Opens the picker the screen asked for, taps a row and hands its result back. */
	private static Intent choose(Activity screen, Class<? extends Activity> pickerClass, int row, List<String> shown) {
		ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
		// The request code tells which picker was asked for: 100 for the country, anything else is
		// expected to be 200.
		assertEquals(pickerClass == CMHKCountryIndexableActivity.class ? 100 : 200, request.requestCode);
		assertEquals(pickerClass.getName(), request.intent.getComponent().getClassName());
		Activity picker = Robolectric.buildActivity(pickerClass, request.intent).setup().get();
		assertEquals(shown, rows(picker));
		ListView listView = (ListView) picker.findViewById(R.id.listview);
		// The row number serves as both the position and the id of the click.
		listView.performItemClick(null, row, row);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		Intent result = shadowOf(picker).getResultIntent();
		// receiveResult delivers the picker's result to the screen's onActivityResult. The request
		// intent is returned so that callers can check the extras the screen sent.
		shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, result);
		return request.intent;
	}

	@Test
	public void mapScreenPickersListDownloadedPlacesAndReturnTheChoice() {
		CMHKMapActivity map = Robolectric.buildActivity(CMHKMapActivity.class).setup().get();
		map.findViewById(IdRes.search_edit_text).performClick();
		TextView country = (TextView) map.findViewById(R.id.country);
		TextView city = (TextView) map.findViewById(R.id.city);
		assertEquals("Hong Kong", country.getText().toString());

		country.performClick();
		// Row 1 is Singapore. The request carried the country shown before the change, and
		// choosing a new country also moves the city to Singapore.
		Intent request = choose(map, CMHKCountryIndexableActivity.class, 1, Arrays.asList("Hong Kong", "Singapore"));
		assertEquals("Hong Kong", request.getStringExtra("request_country"));
		assertEquals("Singapore", country.getText().toString());
		assertEquals("Singapore", city.getText().toString());

		country.performClick();
		// Going back to Hong Kong resets the city to its stored spelling, "HongKong", with no
		// space.
		choose(map, CMHKCountryIndexableActivity.class, 0, Arrays.asList("Hong Kong", "Singapore"));
		assertEquals("Hong Kong", country.getText().toString());
		assertEquals("HongKong", city.getText().toString());
		city.performClick();
		// The city request carries both the current country and the current city, and this picker
		// lists Hong Kong's one city.
		request = choose(map, CMHKCityIndexableActivity.class, 0, Arrays.asList("HongKong"));
		assertEquals("Hong Kong", request.getStringExtra("request_country"));
		assertEquals("HongKong", request.getStringExtra("request_city"));
		assertEquals("HongKong", city.getText().toString());
	}

	@Test
	public void cityPickerOfACountryWithoutMapDataListsNoCity() {
		// The picker is built directly from hand-made extras, with no screen behind it. A country
		// with no map records gives an empty list.
		Intent request = new Intent().putExtra("request_country", "Macau").putExtra("request_city", "Macau");
		assertEquals(Arrays.asList(), rows(Robolectric.buildActivity(CMHKCityIndexableActivity.class, request).setup().get()));
	}

	@Test
	public void indexMatcherFindsALaterOccurrenceAndTakesAnEmptyQuery() {
		// "Tsu" matches the start of the later word "Tsui". The Hangul query ㅅㅂ matches the
		// initial consonants of 수박, the second word. An empty query matches anything.
		assertTrue(HangulMatcher.matchesInitials("Tsim Sha Tsui", "Tsu"));
		assertTrue(HangulMatcher.matchesInitials("사과 수박", "ㅅㅂ"));
		assertTrue(HangulMatcher.matchesInitials("Tsim Sha Tsui", ""));
	}

	@Test
	public void indexBarListPickersAndPrepaid() {
		// the index bar: a letter jumps to the first row starting with it, "#" and letters without rows fall back
		CMHKHotspotListActivity list = Robolectric.buildActivity(CMHKHotspotListActivity.class).setup().get();
		list.findViewById(IdRes.search_edit_text).performClick();
		list.findViewById(R.id.country).performClick();
		ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(100, request.requestCode);
		Activity picker = Robolectric.buildActivity(CMHKCountryIndexableActivity.class, request.intent).setup().get();
		SectionIndexer index = (SectionIndexer) ((ListView) picker.findViewById(R.id.listview)).getAdapter();
		// indexOf('S') is 19 in the section string. It maps to row 1 (Singapore), and T, which has
		// no rows, falls back to row 1 as well. H maps to row 0 (Hong Kong), and section 0 ("#")
		// maps to row 0.
		assertEquals(1, index.getPositionForSection("#ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf('S')));
		assertEquals(1, index.getPositionForSection("#ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf('T')));
		assertEquals(0, index.getPositionForSection("#ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf('H')));
		assertEquals(0, index.getPositionForSection(0));

		list.findViewById(R.id.city).performClick();
		// The city field asks with request code 200. Only the code is checked; the picker itself
		// is not opened.
		assertEquals(200, shadowOf(list).getNextStartedActivityForResult().requestCode);

		// prepaid (chosen in the settings) offers Hong Kong only
		new AppPreferences().setPaidVersion(PaidVersion.PREPAID);
		list.findViewById(R.id.country).performClick();
		request = shadowOf(list).getNextStartedActivityForResult();
		picker = Robolectric.buildActivity(CMHKCountryIndexableActivity.class, request.intent).setup().get();
		assertEquals(Arrays.asList("Hong Kong"), rows(picker));
	}
}
