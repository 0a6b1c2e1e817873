package com.ixtetor.wifi.android.map;

import android.content.DialogInterface;

class ConnectHotspotListener implements DialogInterface.OnClickListener {
  
  /** The owner. */
  final ACNHotspotDetailActivity owner;

  /**
   * Instantiates a new connect hotspot listener.
   *
   * @param owner the owner
   */
  ConnectHotspotListener(ACNHotspotDetailActivity owner) {
    this.owner = owner;
  }

  /* (non-Javadoc)
   * @see android.content.DialogInterface.OnClickListener#onClick(
   * android.content.DialogInterface, int)
   */
  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Confirming the dialog starts the background task right away, with no further network or
    // preference checks here.
    owner.startBackgroundTask();
  }
}
