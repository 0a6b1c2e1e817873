/*
 * Cancel callback of the detail screen's 3G confirmation: declining runs no code, and unlike
 * ChargeCancelClickListener it does not call forgetUse3gChoice.
 */
package com.ixtetor.wifi.android.map;

import android.content.DialogInterface;

/**
 * Cancel of the detail screen's second 3G confirmation; clicks on any button are ignored and the
 * owner is not used.
 */
class Use3gConfirmCancelListener implements DialogInterface.OnClickListener {
  
  /** The owner. */
  final ACNHotspotDetailActivity owner;

  /**
   * Instantiates a new use 3G confirm cancel listener.
   *
   * @param owner the owner
   */
  Use3gConfirmCancelListener(ACNHotspotDetailActivity owner) {
    // Takes the detail activity specifically, so the map and list screens cannot reuse it.
    this.owner = owner;
  }

  /* (non-Javadoc)
   * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
   */
  @Override
  public void onClick(DialogInterface dialog, int which) {
  }
}
