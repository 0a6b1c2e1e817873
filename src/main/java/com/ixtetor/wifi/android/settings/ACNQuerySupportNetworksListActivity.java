/*
 * Lists the phonebook's country names and, when a row is tapped, opens the network detail screen
 * for that country through the "country" intent extra. countryNames is shared between
 * populateTable and startDetailActivity. Rows are added in list order, so a row position taken
 * from a view's tag indexes back into the same list. onStart and onStop bracket the visible period
 * with a statistics session and a timed event.
 */
package com.ixtetor.wifi.android.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.ixtetor.ui.widget.UITableView;
import com.ixtetor.wifi.android.IdRes;
import com.ixtetor.wifi.android.LayoutIds;
import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.common.WifiApplication;
import com.ixtetor.wifi.database.PhonebookDatabase;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Lists the countries with supported networks; tapping one opens its networks.
 */
public class ACNQuerySupportNetworksListActivity extends Activity{
    public UITableView countryTable;
    /**
     * Set by loadCountries and kept for the activity's life, so positions in startDetailActivity
     * refer to this exact list.
     */
    public List countryNames;

    /** get country list */
    private void loadCountries() {
        final PhonebookDatabase db = PhonebookDatabase.getInstance();
        // Values come back in the database's order; no sorting or filtering happens here, and that
        // order becomes the row order.
        countryNames = db.getAllValuesOfField("CountryName");
        populateTable();
        final NetworkListClickListener listen = new NetworkListClickListener(this);
        // The listener is given this activity and is set only after all rows exist.
        countryTable.setClickListener(listen);
    }

    /** fill table with items */
    public void populateTable() {
        // Needs countryNames to be non-null, which loadCountries ensures by assigning it just
        // before calling this method.
        final Iterator it = countryNames.iterator();
        String countryName;
        while(it.hasNext()) {
            countryName = (String)it.next();
            final com.ixtetor.ui.list.RowData item =
                new com.ixtetor.ui.list.RowData(countryName);
            countryTable.addRow(item);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.query_support_networks_list);
        setTitle(StringIds.title_network);
        countryTable = (UITableView) findViewById(IdRes.tableView);
        this.loadCountries();
        countryTable.layoutRows();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
        }
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        WifiApplication.getInstance().getStatistics().startSession(this);
        WifiApplication.getInstance().getStatistics().logEvent("View Support Network Page", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        WifiApplication.getInstance().getStatistics().endTimedEvent("View Support Network Page");
        WifiApplication.getInstance().getStatistics().endSession(this);
    }

    /** open the network list of the tapped country */
    public void startDetailActivity(View view) {
        // The view's tag must be an Integer row index; for example, tag 2 selects the third name
        // in countryNames.
        final int position = (Integer)view.getTag();
        final String currcountryName = (String)countryNames.get(position);
        final Map<String,String> param = new HashMap<String, String>();
        param.put("country", currcountryName);
        WifiApplication.getInstance().getStatistics().logEvent("Click Support Network Country", param);
        // The event is logged and ended immediately, so it records a single click rather than a
        // duration.
        WifiApplication.getInstance().getStatistics().endTimedEvent("Click Support Network Country");
        final Intent intent = new Intent(ACNQuerySupportNetworksListActivity.this,
                ACNQuerySupportNetworksDetailActivity.class);
        intent.putExtra("country", currcountryName);
        startActivity(intent);

    }
}
