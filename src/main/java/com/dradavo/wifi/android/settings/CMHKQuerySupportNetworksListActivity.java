/*
 * Lists supported countries from the inherited countryNames and opens the detail activity for the
 * chosen one. When the stored paid version is prepaid, only Hong Kong is listed.
 */
package com.dradavo.wifi.android.settings;

import android.content.Intent;
import android.view.View;

import com.ixtetor.ui.list.RowData;
import com.ixtetor.wifi.android.settings.ACNQuerySupportNetworksDetailActivity;
import com.ixtetor.wifi.android.settings.ACNQuerySupportNetworksListActivity;

import java.util.List;

public class CMHKQuerySupportNetworksListActivity extends ACNQuerySupportNetworksListActivity {
	@Override
	public void populateTable() {
		for (String country : (List<String>) countryNames) {
			// The paid version is read again on each pass of the loop.
			if("prepaid".equals(new AppPreferences().getPaidVersion().name().toLowerCase())) {
				if (country.equalsIgnoreCase("Hong Kong")) {
					RowData rowData = new RowData(country);
					countryTable.addRow(rowData);
				}
			} else{
				RowData rowData = new RowData(country);
				countryTable.addRow(rowData);
			}
		}
	}
	
	@Override
	public void startDetailActivity(View view) {
		String country =null;
		if("prepaid".equals(new AppPreferences().getPaidVersion().name().toLowerCase())) {
			// Prepaid shows at most the Hong Kong row, so the country is fixed and the view tag is
			// not read.
			country = "Hong Kong"; 
		} else {
			// Otherwise the tag is taken as the row's index into countryNames, which lines up
			// because every name was added as a row.
			int position = (Integer) view.getTag();
			country = (String) countryNames.get(position);
		}
		Intent detailIntent = new Intent(this, ACNQuerySupportNetworksDetailActivity.class);
		detailIntent.putExtra("country", country);
		startActivity(detailIntent);
	}
}
