package com.ixtetor.wifi.android.map;

import android.content.DialogInterface;

class DisableMapListener implements DialogInterface.OnClickListener {

  /** The owner. */
  final BaseMapActivity owner;

  /**
   * Instantiates a new disable map listener.
   *
   * @param owner the owner
   */
  DisableMapListener(BaseMapActivity owner) {
    this.owner = owner;
  }

  /* (non-Javadoc)
   * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
   */
  @Override
  public void onClick(DialogInterface dialog, int which) {
    // start the normal hotspot list activity
    owner.startHotspotListActivity();

    // Only the shared map state is switched off here; unlike StopMapListener, no application
    // preference is written.
    MapState.getInstance().setEnabled(false);
  }
}
