/*
 * Tests of the supported-networks screens reached from Settings. openCountries() taps the
 * "query_support_network" entry and builds the country list from the started intent. rows() reads
 * the title text of each child of the UITableView. networks() clicks a country row, checks that
 * the detail intent names that country in its "country" extra, builds the detail screen and
 * returns its rows. The prepaid plan narrows the countries to one.
 */
package com.dradavo.wifi.android.settings;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtetor.ui.widget.UITableView;
import com.ixtetor.wifi.android.IdRes;
import com.ixtetor.wifi.android.settings.ACNQuerySupportNetworksDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Supported networks from Settings: the phonebook's countries, then a country's SSIDs. */
@RunWith(RobolectricTestRunner.class)
public class CMHKQuerySupportNetworksListActivityTest extends SettingsScreens {

	private static List<String> rows(Activity activity) {
		// Only direct children of the table are read, and each one must hold a view with the title
		// id, or findViewById returns null and the cast fails.
		ViewGroup table = (UITableView) activity.findViewById(IdRes.tableView);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < table.getChildCount(); i++) {
			titles.add(((TextView) table.getChildAt(i).findViewById(com.ixtetor.ui.IdRes.title)).getText().toString());
		}
		return titles;
	}

	private static CMHKQuerySupportNetworksListActivity openCountries() {
		CMHKSettingsActivity settings = openSettings();
		tap(settings, "query_support_network");
		Intent intent = started(settings);
		assertEquals(CMHKQuerySupportNetworksListActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(CMHKQuerySupportNetworksListActivity.class, intent).setup().get();
	}

	/** The SSIDs the detail screen lists after a tap on the row. */
	private static List<String> networks(Activity countries, int row, String country) {
		((UITableView) countries.findViewById(IdRes.tableView)).getChildAt(row).performClick();
		Intent intent = started(countries);
		assertEquals(ACNQuerySupportNetworksDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(country, intent.getStringExtra("country"));
		return rows(Robolectric.buildActivity(ACNQuerySupportNetworksDetailActivity.class, intent).setup().get());
	}

	@Test
	public void theCountriesOfThePhonebookAndACountrysNetworks() {
		CMHKQuerySupportNetworksListActivity countries = openCountries();
		assertEquals(Arrays.asList("Hong Kong", "Singapore"), rows(countries));
		// Row 1 is Singapore, whose detail screen lists a single SSID.
		assertEquals(Arrays.asList("SG-Cafe"), networks(countries, 1, "Singapore"));
	}

	@Test
	public void prepaidListsHongKongOnly() {
		plan(PaidVersion.PREPAID);
		CMHKQuerySupportNetworksListActivity countries = openCountries();
		assertEquals(Arrays.asList("Hong Kong"), rows(countries));
		// The detail rows must appear in exactly this order for the assertion to pass.
		assertEquals(Arrays.asList("HK-Airport", "HK-Hotspot", "HK-Secure"), networks(countries, 0, "Hong Kong"));
	}
}
