/*
 * Shows the stored connection history as a list, or a no-records label when there is none.
 * onCreate binds the two views, and onResume reloads the records from HistoryManager through
 * refreshList each time the screen comes back. onStart and onStop open and close a statistics
 * session around a timed page-view event, so each start is paired with a stop.
 */
package com.ixtetor.wifi.android.history;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtetor.wifi.android.IdRes;
import com.ixtetor.wifi.android.LayoutIds;
import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.common.WifiApplication;

import java.util.List;

public class ACNHistoryActivity extends Activity {

    private ListView listView = null;

    private TextView noRecordLabel = null;

    /**
     * Exactly one of the list and the label is visible after this call. A new adapter is set on
     * every call, so the list shows the database as it stands at that moment.
     */
    private void refreshList() {

        List list = HistoryManager.getInstance().getRecords();
        
        if (list.size() == 0) {
            listView.setVisibility(View.INVISIBLE);
            noRecordLabel.setVisibility(View.VISIBLE);
        }
        else {
            noRecordLabel.setVisibility(View.INVISIBLE);
            listView.setVisibility(View.VISIBLE);
        }
        
        HistoryAdapter adapter = new HistoryAdapter(this, list);
        listView.setAdapter(adapter);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.history);
        
        setTitle(StringIds.title_history);

        noRecordLabel = (TextView) this.findViewById(IdRes.norecord_label);
        
        // Both views must be bound here, because onResume, which Android runs after onCreate, uses
        // them in refreshList.
        listView = (ListView) this.findViewById(IdRes.historylist);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();        
        refreshList();
    }

    @Override
    protected void onStart() {
        super.onStart();
        WifiApplication.getInstance().getStatistics().startSession(this);
        WifiApplication.getInstance().getStatistics().logEventWithFlag("View History Page", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        WifiApplication.getInstance().getStatistics().endTimedEvent("View History Page");
        WifiApplication.getInstance().getStatistics().endSession(this);
    }
}
