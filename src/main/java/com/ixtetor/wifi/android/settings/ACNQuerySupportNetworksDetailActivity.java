/*
 * Shows, as non-clickable rows, the distinct SSIDs the phonebook lists for the country passed in
 * the "country" intent extra. onCreate binds the table view before loadNetworks adds rows to it,
 * then lays the rows out once. onStart and onStop bracket the visible period with a statistics
 * session and a timed event.
 */
package com.ixtetor.wifi.android.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ixtetor.ui.widget.UITableView;
import com.ixtetor.wifi.android.IdRes;
import com.ixtetor.wifi.android.LayoutIds;
import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.common.CaseInsensitiveComparator;
import com.ixtetor.wifi.android.common.WifiApplication;
import com.ixtetor.wifi.database.PhonebookDatabase;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ACNQuerySupportNetworksDetailActivity extends Activity {
    UITableView tableView;
    /**
     * Raw list of Strings, cast one by one while rows are added.
     */
    private List networkNames;

    private void loadNetworks(final String country) {
        // Distinct SSID values from the "Customer" data whose CountryName equals the given
        // country.
        networkNames = PhonebookDatabase.getInstance().getDistinctValuesWhere
                ("Customer", "SSID", "CountryName", country);
        final CaseInsensitiveComparator comparator = new CaseInsensitiveComparator();
        // A null or empty result returns before sorting, leaving the table empty; onCreate still
        // calls layoutRows.
        if(networkNames==null || networkNames.size()<=0) return;
        // Sorted case-insensitively, so for example "beta" comes before "Gamma" and after "Alpha".
        Collections.sort(networkNames, comparator);
        final Iterator it = networkNames.iterator();
        String networkName;
        while(it.hasNext()) {
            networkName = (String)it.next();
            final com.ixtetor.ui.list.RowData item =
                new com.ixtetor.ui.list.RowData(networkName);
            // Rows are display-only; no click listener is set on this table.
            item.setClickable(false);
            tableView.addRow(item);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.query_support_networks_detail);
        setTitle(StringIds.title_network);
        final String country = getIntent().getStringExtra("country");
        tableView = (UITableView) findViewById(IdRes.tableView);
        loadNetworks(country);
        tableView.layoutRows();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }
        // Returns false for every key and never calls super, so only a first back press has any
        // effect.
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        WifiApplication.getInstance().getStatistics().startSession(this);
        WifiApplication.getInstance().getStatistics().logEvent("View Support Network SSID Page", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        WifiApplication.getInstance().getStatistics().endTimedEvent("View Support Network SSID Page");
        WifiApplication.getInstance().getStatistics().endSession(this);
    }
}
