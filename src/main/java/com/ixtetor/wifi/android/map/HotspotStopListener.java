package com.ixtetor.wifi.android.map;

import android.content.DialogInterface;

import com.ixtetor.wifi.android.common.WifiApplication;

class HotspotStopListener implements DialogInterface.OnClickListener {

  /** The owner. */
  final ACNHotspotDetailActivity owner;

  /**
   * Instantiates a new hotspot stop listener.
   *
   * @param owner the owner
   */
  HotspotStopListener(ACNHotspotDetailActivity owner) {
    this.owner = owner;
  }

  /* (non-Javadoc)
   * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
   */
  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Only the remembered 3G choice is forgotten; unlike StopMapListener, no activity is
    // started and the map state is untouched.
    WifiApplication.getInstance().forgetUse3gChoice();
  }
}
