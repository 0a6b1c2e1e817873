package com.ixtetor.wifi.android.map;

import android.content.DialogInterface;

/**
 * Second no-op handler for the hotspot detail screen; clicks on any button are ignored and the
 * owner is not used.
 */
class NoOpHotspotDialogClickB implements DialogInterface.OnClickListener {
  
  /** The owner. */
  final ACNHotspotDetailActivity owner;

  /**
   * Instantiates a new no op hotspot dialog click B.
   *
   * @param owner the owner
   */
  NoOpHotspotDialogClickB(ACNHotspotDetailActivity owner) {
    this.owner = owner;
  }

  /* (non-Javadoc)
   * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
   */
  @Override
  public void onClick(DialogInterface dialog, int which) {
  }
}
