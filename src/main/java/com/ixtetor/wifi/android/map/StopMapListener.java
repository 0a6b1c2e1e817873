package com.ixtetor.wifi.android.map;

import android.content.DialogInterface;

import com.ixtetor.wifi.android.common.WifiApplication;

class StopMapListener implements DialogInterface.OnClickListener {

  /** The owner. */
  final BaseMapActivity owner;

  /**
   * Instantiates a new stop map listener.
   *
   * @param owner the owner
   */
  StopMapListener(BaseMapActivity owner) {
    this.owner = owner;
  }

  /* (non-Javadoc)
   * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
   */
  @Override
  public void onClick(DialogInterface dialog, int which) {
    // start the normal hotspot list activity
    owner.startHotspotListActivity();

    // After the hotspot list is opened, the map is marked disabled and the preference set to true;
    // DisableMapListener skips the preference step.
    MapState.getInstance().setEnabled(false);

    WifiApplication.getInstance().forgetUse3gChoice();
  }
}
