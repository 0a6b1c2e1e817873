/*
 * Tests of the About screen reached from Settings, built on the SettingsScreens helpers
 * (openSettings, tap, started, view, plan, idle, app). openAbout() taps the "about" entry, builds
 * CMHKAboutActivity from the started intent and drains the looper. texts() collects the text of
 * every TextView depth-first, so in the top block a value is found as the entry right after its
 * label. page() taps a row, follows the started intent into ACNHelpItemActivity and returns the
 * URL its WebView loaded, so the test can check which page each row opens.
 */
package com.dradavo.wifi.android.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixtetor.wifi.android.IdRes;
import com.ixtetor.wifi.android.help.ACNHelpItemActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** About from Settings: versions and date, contact, website, EULA and copyright pages. */
@RunWith(RobolectricTestRunner.class)
public class CMHKAboutActivityTest extends SettingsScreens {

	private CMHKAboutActivity openAbout() {
		CMHKSettingsActivity settings = openSettings();
		tap(settings, "about");
		Intent intent = started(settings);
		assertEquals(CMHKAboutActivity.class.getName(), intent.getComponent().getClassName());
		CMHKAboutActivity about = Robolectric.buildActivity(CMHKAboutActivity.class, intent).setup().get();
		idle();
		return about;
	}

	private static void texts(View view, List<String> out) {
		// Subclasses of TextView, such as buttons, are collected too. A view that is both is only
		// ever a TextView, so the ViewGroup branch adds children only for layouts.
		if (view instanceof TextView) out.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
		}
	}

	/** The page an entry opens, as the page screen loads it. */
	private static String page(CMHKAboutActivity about, int row) {
		// Rows 4 and 5 open pages inside the app, while rows 2 and 3 hand off to other apps
		// through actions.
		tap(about, row);
		Intent intent = started(about);
		assertEquals(ACNHelpItemActivity.class.getName(), intent.getComponent().getClassName());
		ACNHelpItemActivity page = Robolectric.buildActivity(ACNHelpItemActivity.class, intent).setup().get();
		return shadowOf((WebView) page.findViewById(IdRes.webview)).getLastLoadedUrl();
	}

	@Test
	public void aboutShowsTheVersionsAndOpensContactWebsiteEulaAndCopyright() {
		CMHKAboutActivity about = openAbout();
		List<String> top = new ArrayList<String>();
		// Row 0 is the top block. Each value is read as the entry that follows its label, so the
		// label and value must sit in that order in the view tree.
		texts(view(about, 0), top);
		assertEquals("1.0", top.get(top.indexOf(app.getString(com.ixtetor.wifi.android.StringIds.settings_about_version)) + 1));
		assertEquals("2013-11-01", top.get(top.indexOf(app.getString(com.ixtetor.wifi.android.StringIds.settings_about_release_date)) + 1));
		assertEquals("1.5.0", top.get(top.indexOf(app.getString(com.ixtetor.wifi.android.StringIds.settings_about_pb_version)) + 1));

		// Row 2 starts a dial intent and row 3 starts a view intent for the website, each checked
		// by action and data.
		tap(about, 2);
		Intent dial = started(about);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:+85255501088", dial.getDataString());
		tap(about, 3);
		Intent web = started(about);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.dradavo.example", web.getDataString());
		assertEquals("file:///android_asset/pages/EULA.html", page(about, 4));
		assertEquals("file:///android_asset/Copyright.html", page(about, 5));
	}

	@Test
	public void prepaidUsersGetThePrepaidEula() {
		// The plan is set before the About screen is opened, and for prepaid, row 4 loads the
		// prepaid EULA instead.
		plan(PaidVersion.PREPAID);
		assertEquals("file:///android_asset/pages/EULA_prepaid.html", page(openAbout(), 4));
	}
}
