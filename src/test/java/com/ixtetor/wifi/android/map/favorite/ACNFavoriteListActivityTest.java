/*
 * Checks the favourites feature end to end on Robolectric, from the add button on the hotspot
 * detail screen to the rows, item clicks and long-click removal on the favourites list screen.
 * Before each test a stub Hong Kong map database is copied to the path the app's configuration
 * gives, and the hotspots near one point are loaded into places, which the tests open by index 0
 * and 1. detail builds the detail screen from a MapPlace with the same extras the app sends, and
 * favorites builds the list screen fully resumed. The list shows what was stored when it starts,
 * so the first test stops the screen and restarts it to see a favourite added meanwhile.
 */
package com.ixtetor.wifi.android.map.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dradavo.wifi.android.Host;
import com.google.android.maps.GeoPoint;
import com.ixtetor.wifi.android.IdRes;
import com.ixtetor.wifi.android.common.AppManager;
import com.ixtetor.wifi.android.common.WifiApplication;
import com.ixtetor.wifi.android.map.ACNHotspotDetailActivity;
import com.ixtetor.wifi.android.map.HotspotDatabase;
import com.ixtetor.wifi.android.map.MapState;
import com.ixtetor.wifi.android.map.data.MapPlace;
import com.ixtetor.wifi.android.settings.AppPreferences;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Favourites: added on the detail screen, listed, opened and removed on the favourites screen. */
@RunWith(RobolectricTestRunner.class)
public class ACNFavoriteListActivityTest {
	/**
	 * Robolectric's application context, used for system services, the intent components and the
	 * database path of the upgrade test.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	/** The Hong Kong hotspots around Central, as the map screen finds them. */
	private List<MapPlace> places;

	@Before
	public void downloadedHongKongMap() throws Exception {
		network(ConnectivityManager.TYPE_WIFI);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File map = new File(AppManager.getInstance().getConfiguration().getNetworkConfig("HK", "HongKong").getMapDatabasePath());
		Files.copy(new File("stubs/server/files/HK-HongKong.dat").toPath(), map.toPath(), StandardCopyOption.REPLACE_EXISTING);
		places = new HotspotDatabase("HK", "HongKong").findNearby(new GeoPoint(22285500, 114157700));
	}

	@After
	public void newProcess() throws Exception {
		Host.newProcess();
	}

	/**
	 * Replaces the shadow ConnectivityManager's active network with a connected one of the given
	 * type; the mobile-data test calls it with TYPE_MOBILE after setup to make the list screen ask
	 * about charges.
	 */
	private void network(int type) {
		shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** The detail screen as the map and list screens open it (ACNHotspotListActivity.gotoWifiDetail). */
	private ACNHotspotDetailActivity detail(MapPlace hotspot) {
		// The intent targets the application's detail class while buildActivity creates
		// ACNHotspotDetailActivity, so the two must be the same class for the extras to be read.
		// Latitude and longitude are put as whatever the getters return, and the first test reads
		// them back with getStringExtra, so they travel as strings.
		Intent intent = new Intent(context, WifiApplication.getInstance().getHotspotDetailActivityClass());
		intent.putExtra(HotspotDatabase.idColumn, hotspot.getId());
		intent.putExtra(HotspotDatabase.latitudeColumn, hotspot.getLatitude());
		intent.putExtra(HotspotDatabase.longitudeColumn, hotspot.getLongitude());
		intent.putExtra(HotspotDatabase.opIdColumn, hotspot.getOpId());
		intent.putExtra(HotspotDatabase.hotspotNameColumn, hotspot.getHotspotName());
		intent.putExtra(HotspotDatabase.hotspotSsidColumn, hotspot.getSsid());
		// The category is passed as its code, not as an object.
		intent.putExtra(HotspotDatabase.hotspotTypeColumn, hotspot.getCategory().getCode());
		intent.putExtra(HotspotDatabase.addressColumn, hotspot.getAddress());
		intent.putExtra(HotspotDatabase.zipColumn, hotspot.getZip());
		intent.putExtra(HotspotDatabase.cityColumn, hotspot.getCity());
		intent.putExtra(HotspotDatabase.countryColumn, hotspot.getCountry());
		intent.putExtra(HotspotDatabase.locationIdColumn, hotspot.getLocationId());
		// setup() runs create, start and resume, so the favourite buttons have their final
		// visibility before a test clicks them.
		return Robolectric.buildActivity(ACNHotspotDetailActivity.class, intent).setup().get();
	}

	private ActivityController<ACNFavoriteListActivity> favorites() {
		// getFavoriteListActivityClass returns a wider Class type, hence the cast. The controller
		// is returned rather than the activity so a test can pause, stop and restart the same
		// screen.
		return Robolectric.buildActivity((Class<ACNFavoriteListActivity>) WifiApplication.getInstance().getFavoriteListActivityClass()).setup();
	}

	private static String row(ListView list, int position) {
		// Builds a fresh row view (convertView null) for the position and reads its
		// hotspot_item_ssid text; the tests compare it with getHotspotName, so that view holds the
		// hotspot's name.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(IdRes.hotspot_item_ssid)).getText().toString();
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// The button's handler may post work to the main looper, such as the toast or the list
		// refresh, so the looper is drained before the caller asserts on it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void addOnDetailThenListOpenAndRemoveWithConfirmation() {
		ActivityController<ACNFavoriteListActivity> screen = favorites();
		ACNFavoriteListActivity favorites = screen.get();
		ListView list = favorites.findViewById(android.R.id.list);
		TextView empty = favorites.findViewById(android.R.id.empty);
		// Nothing has been added yet, so the list is empty and its empty view is shown.
		assertEquals("No favorites yet", empty.getText().toString());
		assertEquals(View.VISIBLE, empty.getVisibility());
		// The screen is taken to stopped so that restarting it later, after the detail screen has
		// added a favourite, makes it read the favourites again.
		screen.pause().stop();

		ACNHotspotDetailActivity detail = detail(places.get(0));
		detail.findViewById(IdRes.btn_favorite_add).performClick();
		assertEquals("Added to favorites.", ShadowToast.getTextOfLatestToast());
		// Once added, the detail screen swaps the add button for the remove button.
		assertEquals(View.GONE, detail.findViewById(IdRes.btn_favorite_add).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(IdRes.btn_favorite_remove).getVisibility());

		// Restart, start and resume bring the stopped screen back; only after this does the new
		// row appear.
		screen.restart().start().resume();
		list = favorites.findViewById(android.R.id.list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(places.get(0).getHotspotName(), row(list, 0));
		assertEquals(View.GONE, empty.getVisibility());

		// Clicking the only row opens the detail screen for that favourite; the started intent
		// carries the stored location id and latitude, the latitude as a string.
		shadowOf(list).performItemClick(0);
		Intent opened = shadowOf(favorites).getNextStartedActivity();
		assertEquals(ACNHotspotDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(places.get(0).getLocationId(), opened.getStringExtra(HotspotDatabase.locationIdColumn));
		assertEquals(places.get(0).getLatitude(), opened.getStringExtra(HotspotDatabase.latitudeColumn));

		// The long-click listener is called directly with position 0 and a null view, so it must
		// work from the position alone.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Remove this hotspot from your favorites?", shadowOf(confirm).getMessage().toString());
		click(confirm, DialogInterface.BUTTON_POSITIVE);
		assertEquals("Removed from favorites.", ShadowToast.getTextOfLatestToast());
		// After confirming, the row is gone and the empty view is back without restarting the
		// screen.
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, empty.getVisibility());
	}

	@Test
	public void eachSearchResultIsItsOwnFavouriteAndTheDetailScreenShowsIt() {
		// Two different search results are added, each from its own detail screen.
		detail(places.get(0)).findViewById(IdRes.btn_favorite_add).performClick();
		detail(places.get(1)).findViewById(IdRes.btn_favorite_add).performClick();
		// Reopening the second hotspot shows the remove button, so the detail screen recognises
		// that stored favourite.
		ACNHotspotDetailActivity again = detail(places.get(1));
		assertEquals(View.GONE, again.findViewById(IdRes.btn_favorite_add).getVisibility());
		assertEquals(View.VISIBLE, again.findViewById(IdRes.btn_favorite_remove).getVisibility());

		ListView list = favorites().get().findViewById(android.R.id.list);
		// Both rows are listed, in the order they were added.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(places.get(0).getHotspotName(), row(list, 0));
		assertEquals(places.get(1).getHotspotName(), row(list, 1));
	}

	@Test
	public void favouritesOfTheFirstDatabaseVersionAreUpgraded() {
		// A version-1 favorite.db with the older four-column table is created before any screen
		// opens, so the app's first use of the database has to upgrade it before an add can
		// succeed.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("favorite.db"), null);
		old.execSQL("create table favorite(_id integer primary key autoincrement,hotspotId integer,opID text,locationID text)");
		old.setVersion(1);
		old.close();

		favorites();
		detail(places.get(0)).findViewById(IdRes.btn_favorite_add).performClick();
		assertEquals("Added to favorites.", ShadowToast.getTextOfLatestToast());
		assertEquals(1, favorites().get().<ListView>findViewById(android.R.id.list).getAdapter().getCount());
	}

	@Test
	public void overMobileDataTheChargeQuestionComesFirstUntilRemembered() {
		// The favourite is added while still on Wi-Fi; only then is the network switched to mobile
		// data, so just the list screen meets the charge question.
		detail(places.get(0)).findViewById(IdRes.btn_favorite_add).performClick();
		network(ConnectivityManager.TYPE_MOBILE);
		ACNFavoriteListActivity favorites = favorites().get();
		ListView list = favorites.findViewById(android.R.id.list);
		AppPreferences settings = new AppPreferences();

		shadowOf(list).performItemClick(0);
		// On mobile data the first click opens a dialog and starts no activity yet.
		assertNull(shadowOf(favorites).getNextStartedActivity());
		// Declining keeps the map disabled in MapState, but the detail screen is still opened.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(MapState.getInstance().isEnabled());
		assertEquals(ACNHotspotDetailActivity.class.getName(), shadowOf(favorites).getNextStartedActivity().getComponent().getClassName());

		shadowOf(list).performItemClick(0);
		AlertDialog charge = ShadowAlertDialog.getLatestAlertDialog();
		((CheckBox) charge.findViewById(IdRes.checkbox)).setChecked(true);
		click(charge, DialogInterface.BUTTON_POSITIVE);
		assertTrue(settings.isRememberMeUse3g());
		assertTrue(settings.isUse3g());
		assertTrue(MapState.getInstance().isEnabled());
		assertEquals(ACNHotspotDetailActivity.class.getName(), shadowOf(favorites).getNextStartedActivity().getComponent().getClassName());

		shadowOf(list).performItemClick(0);
		// With the answer remembered, the third click shows no new dialog: the latest dialog is
		// still the earlier one and the detail screen opens directly.
		assertEquals(charge, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(ACNHotspotDetailActivity.class.getName(), shadowOf(favorites).getNextStartedActivity().getComponent().getClassName());
	}
}
