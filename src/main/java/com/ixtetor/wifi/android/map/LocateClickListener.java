/*
 * On click, clears the map activity's results and opens its list or no-results view, logging a
 * "Click Get Location" statistics event before and ending that timed event after.
 */
package com.ixtetor.wifi.android.map;

import android.view.View;

import com.ixtetor.wifi.android.common.WifiApplication;

class LocateClickListener implements View.OnClickListener {

  /** The owner. */
  final ACNMapActivity owner;

  LocateClickListener(ACNMapActivity owner) {
    this.owner = owner;
  }

  /* (non-Javadoc)
   * @see android.view.View.OnClickListener#onClick(android.view.View)
   */
  @Override
  public void onClick(View v) {
    owner.resetResults();
tagStatistics(owner);
    owner.openListOrNoResults();
untagStatistics(owner);
  }

  /**
   * The owner parameter is not used here or in the next helper; the event goes to the
   * application's statistics object.
   */
  private void tagStatistics(ACNMapActivity owner){
    WifiApplication.getInstance().getStatistics().logEvent("Click Get Location");
  }
  private void untagStatistics(ACNMapActivity owner){
    WifiApplication.getInstance().getStatistics().endTimedEvent("Click Get Location");
  }
}
