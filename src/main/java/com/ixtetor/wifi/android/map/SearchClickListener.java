/*
 * Search button listener. It clears the results, then runs the form search between logging a Click
 * Search event and ending that timed event.
 */
package com.ixtetor.wifi.android.map;

import android.view.View;

import com.ixtetor.wifi.android.common.WifiApplication;

class SearchClickListener implements View.OnClickListener {
    final BaseMapActivity owner;

    SearchClickListener(BaseMapActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.resetResults();
        WifiApplication.getInstance().getStatistics().logEvent("Click Search");
        // This call only starts a background thread, or shows a dialog, so the timed event ends
        // before the search finishes.
        BaseMapActivity.runInputSearch(owner);
        WifiApplication.getInstance().getStatistics().endTimedEvent("Click Search");
    }
}
