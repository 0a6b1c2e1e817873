/*
 * Tests of the Help list reached from the main screen's menu, under different plans and languages.
 * openHelp() stores the plan and the language mode, gives Host a SIM card, builds the main
 * activity, clicks the help menu item and builds CMHKHelpActivity from the intent the main screen
 * started. urls() reads the URL of each entry in the activity's items. tap() clicks a list row and
 * returns the activity that the click started, which is null when the row starts nothing. Empty
 * URLs mark title rows, and a tap on one of those opens no page.
 */
package com.dradavo.wifi.android.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.dradavo.wifi.android.CMHKMainActivity;
import com.dradavo.wifi.android.Host;
import com.dradavo.wifi.android.settings.AppPreferences;
import com.dradavo.wifi.android.settings.PaidVersion;
import com.ixtetor.wifi.android.IdRes;
import com.ixtetor.wifi.android.help.ACNHelpActivity;
import com.ixtetor.wifi.android.help.ACNHelpItemActivity;
import com.ixtetor.wifi.android.model.HelpItem;

import hotspot.HotspotServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Help from the main menu: the pages of the plan's and language's folder, a tap shows the page. */
@RunWith(RobolectricTestRunner.class)
public class CMHKHelpActivityTest {
	private HotspotServer server;

	@Before
	public void startServer() throws Exception {
		server = new HotspotServer(18080).start();
	}

	@After
	public void stopServer() throws Exception {
		// Host.newProcess runs before the server stops, as in the other screen tests.
		Host.newProcess();
		server.stop();
	}

	/** The user's plan and language, then Help from the main screen's menu. */
	private ACNHelpActivity openHelp(PaidVersion plan, String languageMode) throws Exception {
		// The plan and language are written before the main activity is built, so both the main
		// screen and the help screen read them on creation.
		AppPreferences settings = new AppPreferences();
		settings.setPaidVersion(plan);
		settings.setLanguageMode(languageMode);
		Host.simCard();
		CMHKMainActivity main = Robolectric.buildActivity(CMHKMainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(IdRes.network_help_menu);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(CMHKHelpActivity.class.getName(), intent.getComponent().getClassName());
		// The intent the main screen sent is passed on unchanged, so the help screen gets whatever
		// extras the main screen put in it.
		return Robolectric.buildActivity(CMHKHelpActivity.class, intent).setup().get();
	}

	private static List<String> urls(ACNHelpActivity help) {
		List<String> urls = new ArrayList<String>();
		// Each item is cast to HelpItem, so items must hold only HelpItem objects.
		for (Object item : help.items) {
			urls.add(((HelpItem) item).getUrl());
		}
		return urls;
	}

	private static Intent tap(ACNHelpActivity help, int position) {
		ListView list = help.getListView();
		// The click passes a null view and uses the position as the row id. Whatever activity it
		// starts is read back right after.
		list.performItemClick(null, position, position);
		return shadowOf(help).getNextStartedActivity();
	}

	@Test
	public void prepaidHelpListsThePrepaidPagesAndATapShowsThePage() throws Exception {
		ACNHelpActivity help = openHelp(PaidVersion.PREPAID, "0");

		List<String> urls = urls(help);
		// The entries and the adapter must agree, so every page is shown as a row.
		assertEquals(15, urls.size());
		assertEquals(15, help.getListAdapter().getCount());
		assertEquals("file:///android_asset/help-prepaid/Getting_Started.html", urls.get(2));
		// The whole URL list is the failure message, so a page that should not be there shows up
		// in the report.
		assertFalse(urls.toString(), urls.toString().contains("Why_connect_button_disabled"));

		Intent page = tap(help, 2);
		assertEquals(ACNHelpItemActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("file:///android_asset/help-prepaid/Getting_Started.html", page.getStringExtra("URL"));
		ACNHelpItemActivity shown = Robolectric.buildActivity(ACNHelpItemActivity.class, page).setup().get();
		WebView web = (WebView) shown.findViewById(IdRes.webview);
		assertEquals("file:///android_asset/help-prepaid/Getting_Started.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void aPlanOrLanguageWithoutItsOwnFolderGetsTheDefaultPagesAndTitlesOpenNothing() throws Exception {
		// Chinese postpaid: "-zh/" is not shipped, so every page of help/ is listed
		ACNHelpActivity help = openHelp(PaidVersion.POSTPAID, "1");
		List<String> urls = urls(help);
		assertEquals(16, urls.size());
		// Empty URLs at positions 0 and 10 are section titles between groups of pages.
		assertEquals("", urls.get(0));
		assertEquals("file:///android_asset/help/Why_connect_button_disabled.html", urls.get(9));
		assertEquals("", urls.get(10));

		// Tapping the title at position 10 starts no activity, while position 11, a page, opens
		// the default folder's page.
		assertNull(tap(help, 10));
		assertTrue(tap(help, 11).getStringExtra("URL").endsWith("help/Eligible_user.html"));
	}
}
