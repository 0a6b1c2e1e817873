/*
 * Checks the map screen's search form, the pin popup, the list and favourite buttons, and the
 * rules of a search. Each test runs on a screen that MapHost.openNearCentre opens in setUp.
 * search() opens the form from the search field, fills in the name, address and category, and taps
 * search. tapMapCentre() sends a down and an up touch to the middle of the MapView, which is where
 * a search centres its first pin. Results are read back through MapHost's toast, pins and centre
 * helpers and through the intents the screen starts.
 */
package com.ixtetor.wifi.android.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.dradavo.wifi.android.map.CMHKHotspotListActivity;
import com.dradavo.wifi.android.map.CMHKMapActivity;
import com.google.android.maps.MapView;
import com.ixtetor.wifi.android.IdRes;
import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.map.favorite.ACNFavoriteListActivity;

import org.junit.After;
import com.dradavo.wifi.android.Host;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Search on the map screen, the pin popup and the list, favourites and detail buttons. */
@RunWith(RobolectricTestRunner.class)
public class MapSearchTest {
	@After
	public void newProcess() throws Exception {
		Host.newProcess();
	}

	private CMHKMapActivity map;

	@Before
	public void setUp() throws Exception {
		// The screen opened here has already found the five hotspots near the centre, and the list
		// test below relies on that count.
		map = MapHost.openNearCentre(CMHKMapActivity.class);
	}

	private String text(int id) {
		// Works for any TextView, including EditText fields such as the search field itself.
		return ((TextView) map.findViewById(id)).getText().toString();
	}

	/** Taps the search field, fills the form and taps "search". */
	private void search(String name, String address, int category) {
		map.findViewById(IdRes.search_edit_text).performClick();
		((EditText) map.findViewById(IdRes.hotspot_name)).setText(name);
		((EditText) map.findViewById(IdRes.location_address)).setText(address);
		((Spinner) map.findViewById(IdRes.location_type)).setSelection(category);
		map.findViewById(IdRes.map_btn_search).performClick();
	}

	/** A finger tap at the centre of the map, where a search puts its first pin. */
	private void tapMapCentre() {
		MapView mapView = MapHost.mapView(map);
		// Half the width and half the height in view pixels give the point where the pin centred
		// by the search is drawn.
		float x = mapView.getWidth() / 2f, y = mapView.getHeight() / 2f;
		// Both events share one down time, and the up comes 50 ms after the down, so the pair
		// reads as a short tap.
		long now = SystemClock.uptimeMillis();
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void searchShowsPinsAndCountAndAPinOpensItsPopupAndDetail() throws Exception {
		map.findViewById(IdRes.search_edit_text).performClick();
		assertEquals("Hong Kong", text(IdRes.country));
		assertEquals("HongKong", text(IdRes.city));
		// An empty name sets no limit on the name, so only the address text and the category
		// narrow the result to one hotspot.
		search("", "road", 7); // train stations on a "... Road"
		assertEquals("1 hotspot found", MapHost.toast());
		assertEquals("Admiralty Station", MapHost.pins(map).get(0).getHotspot().getHotspotName());
		// The centre is in millionths of a degree: the station's latitude 22.2793, which is also
		// sent to the detail screen below, reads 22279300.
		assertEquals("22279300,114162800", MapHost.centre(map));

		tapMapCentre();
		View popup = map.findViewById(IdRes.pop_hotspot_name);
		// The popup's fields sit inside a parent layout, and the tap changes that parent's
		// visibility.
		assertEquals(View.VISIBLE, ((View) popup.getParent()).getVisibility());
		assertEquals("Admiralty Station", text(IdRes.pop_hotspot_name));
		assertEquals("18 Harcourt Road, Admiralty", text(IdRes.pop_address));

		map.findViewById(IdRes.more_detail).performClick();
		// The detail screen gets the hotspot as string extras keyed by the HotspotDatabase column
		// names, so even the latitude arrives as text.
		Intent detail = shadowOf(map).getNextStartedActivity();
		assertEquals(ACNHotspotDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("HK-Secure", detail.getStringExtra(HotspotDatabase.hotspotSsidColumn));
		assertEquals("22.2793", detail.getStringExtra(HotspotDatabase.latitudeColumn));
		assertEquals("HongKong", detail.getStringExtra(HotspotDatabase.cityColumn));
		assertEquals("HK", detail.getStringExtra(HotspotDatabase.countryColumn));
		assertEquals("HK0003", detail.getStringExtra(HotspotDatabase.locationIdColumn));
	}

	@Test
	public void theCategoryDropDownChecksTheSelectedCategory() throws Exception {
		map.findViewById(IdRes.search_edit_text).performClick();
		Spinner types = (Spinner) map.findViewById(IdRes.location_type);
		types.setSelection(7);
		// in a row that wraps its content, the spinner draws every category to find its width
		types.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		SpinnerAdapter adapter = types.getAdapter();
		// A row built with no view to reuse must come back checked for the selected position.
		View row = adapter.getDropDownView(7, null, types);
		CheckedTextView text = (CheckedTextView) row.findViewById(IdRes.textView);
		assertTrue(text.isChecked());
		// drop-down rows are recycled: the checked row shown again for the selection stays checked
		adapter.getDropDownView(7, row, types);
		assertTrue(text.isChecked());
	}

	@Test
	public void listAndFavouriteButtonsOpenTheirScreens() throws Exception {
		map.findViewById(IdRes.btn_list).performClick();
		Intent list = shadowOf(map).getNextStartedActivity();
		assertEquals(CMHKHotspotListActivity.class.getName(), list.getComponent().getClassName());
		// The flag is tested with a bit mask because other flags may also be set.
		assertTrue((list.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// the list starts from the fix the map found
		CMHKHotspotListActivity listScreen = Robolectric.buildActivity(CMHKHotspotListActivity.class, list).setup().get();
		// The adapter holds one row more than the five hotspots, so one is subtracted from the
		// count. until retries the check while the list fills.
		MapHost.until(() -> ((ListView) listScreen.findViewById(android.R.id.list)).getAdapter().getCount() - 1 == 5);

		map.findViewById(IdRes.btn_favorite).performClick();
		assertEquals(ACNFavoriteListActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void searchRules() throws Exception {
		// by name (any case), any category; the search field then shows what was searched
		search("a", "", 0);
		assertEquals("6 hotspots found", MapHost.toast());
		assertEquals(6, MapHost.pins(map).size());
		// The field shows the name, the address, the country, the city and the category label,
		// joined by single spaces; the address is empty here, which leaves two spaces after "a".
		assertEquals("a  Hong Kong HongKong " + map.getString(StringIds.map_type_all), text(IdRes.search_edit_text));

		// nothing matches: the count only, the pins stay
		ShadowToast.reset();
		search("no such hotspot", "", 0);
		// The count toast still shows for zero matches, in the form "0 hotspot found".
		assertEquals("0 hotspot found", MapHost.toast());
		assertEquals(6, MapHost.pins(map).size());

		// Back leaves the search form
		map.findViewById(IdRes.search_edit_text).performClick();
		// onKeyDown is called directly on the activity, so the Back key reaches the screen's own
		// handling without going through event dispatch.
		map.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The form is hidden as INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, map.findViewById(IdRes.searchHotspotLayout).getVisibility());

		// storage removed: asked for a card, no search
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		search("a", "", 0);
		assertEquals(map.getString(StringIds.external_storage_null), MapHost.message());
	}
}
