/*
 * Covers how the map menu item leads to ACNMapTransitionActivity and how that screen picks the
 * hotspot list or the map from the active network, roaming and the stored mobile-data answers.
 * roaming() sets the roaming flag on the shadowed TelephonyManager. classOf() turns a started
 * intent back into its class. transition() builds a fresh transition screen on every call, so each
 * call runs the choice again. MapHost.reset() runs before each test and Host.newProcess() after
 * it. AppPreferences values are read across several transitions within chargeConfirmationAnswers.
 */
package com.ixtetor.wifi.android.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dradavo.wifi.android.CMHKMainActivity;
import com.dradavo.wifi.android.Host;
import com.dradavo.wifi.android.map.CMHKHotspotListActivity;
import com.dradavo.wifi.android.map.CMHKMapActivity;
import com.ixtetor.wifi.android.IdRes;
import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.settings.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The map menu item and the transition screen that picks the list or the map. */
@RunWith(RobolectricTestRunner.class)
public class MapTransitionTest {
	@After
	public void newProcess() throws Exception {
		Host.newProcess();
	}


	@Before
	public void setUp() throws Exception {
		MapHost.reset();
	}

	private ACNMapTransitionActivity transition() {
		return Robolectric.buildActivity(ACNMapTransitionActivity.class).setup().get();
	}

	private static Class<?> classOf(Intent intent) {
		try {
			// Loading the target lets tests compare classes rather than names. A class that cannot
			// be found becomes a test failure through AssertionError.
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static void roaming(boolean roaming) {
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setIsNetworkRoaming(roaming);
	}

	@Test
	public void mapMenuOpensTransitionWhichOpensMapOnWifi() {
		Host.bindService();
		MapHost.network(ConnectivityManager.TYPE_WIFI);
		CMHKMainActivity main = Robolectric.buildActivity(CMHKMainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(IdRes.network_map_menu);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ACNMapTransitionActivity.class.getName(), intent.getComponent().getClassName());

		// The transition is built from the intent the menu started, so it runs the same path the
		// menu opens.
		ACNMapTransitionActivity transition = Robolectric.buildActivity(ACNMapTransitionActivity.class, intent).setup().get();
		ShadowActivity.IntentForResult map = shadowOf(transition).getNextStartedActivityForResult();
		assertEquals(CMHKMapActivity.class, classOf(map.intent));
		// The transition starts the map for a result, so it can finish when the map's result comes
		// back, as checked just below.
		assertEquals(0, map.requestCode);
		assertTrue((map.intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// the opened screen's result ends the transition
		shadowOf(transition).receiveResult(map.intent, 0, null);
		assertTrue(transition.isFinishing());
	}

	@Test
	public void networkPicksListOrMapAndRoamingMobileAsks() {
		// A network type of -1 is neither Wi-Fi nor mobile, and the screen falls back to the list.
		MapHost.network(-1);
		assertEquals(CMHKHotspotListActivity.class, classOf(shadowOf(transition()).getNextStartedActivity()));

		MapHost.network(ConnectivityManager.TYPE_MOBILE);
		roaming(false);
		// Mobile data without roaming opens the map with no question asked.
		assertEquals(CMHKMapActivity.class, classOf(shadowOf(transition()).getNextStartedActivity()));

		roaming(true);
		ACNMapTransitionActivity asked = transition();
		// While roaming on mobile data, nothing starts until the charge question is answered.
		assertNull(shadowOf(asked).getNextStartedActivity());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(asked.getString(StringIds.map_use_3g_notice), ((TextView) dialog.findViewById(IdRes.charge_message)).getText().toString());
	}

	@Test
	public void chargeConfirmationAnswers() {
		MapHost.network(ConnectivityManager.TYPE_MOBILE);
		roaming(true);
		// One AppPreferences instance serves every check below, because its getters show answers
		// given after it was made.
		AppPreferences prefs = new AppPreferences();

		// Cancel: the list, map off
		ACNMapTransitionActivity activity = transition();
		MapHost.click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals(CMHKHotspotListActivity.class, classOf(shadowOf(activity).getNextStartedActivity()));
		// Cancel sends the user to the list, switches MapState off and leaves the mobile-data
		// preference false.
		assertFalse(MapState.getInstance().isEnabled());
		assertFalse(prefs.isUse3g());

		// OK (no double confirmation in the config): the map, mobile data accepted
		activity = transition();
		MapHost.click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(CMHKMapActivity.class, classOf(shadowOf(activity).getNextStartedActivity()));
		assertTrue(MapState.getInstance().isEnabled());
		assertTrue(prefs.isUse3g());
		// opened again: accepted, so no question and the map stays on for the list and the detail
		activity = transition();
		// With use3g stored, the screen goes straight to the map.
		assertEquals(CMHKMapActivity.class, classOf(shadowOf(activity).getNextStartedActivity()));
		assertTrue(MapState.getInstance().isEnabled());

		// "don't ask again" ticked: remembered, and the next time the map opens without asking
		prefs.setUse3g(false);
		activity = transition();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((CheckBox) dialog.findViewById(IdRes.checkbox)).setChecked(true);
		assertTrue(prefs.isRememberMeUse3g());
		// The dialog is dismissed without an answer, so the next transition depends on the
		// remember flag alone.
		dialog.dismiss();
		activity = transition();
		assertEquals(CMHKMapActivity.class, classOf(shadowOf(activity).getNextStartedActivity()));
		// The latest dialog is still the dismissed one, which shows the last transition raised no
		// new question.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == dialog);
	}
}
