/*
 * Cancel callback of the no-nearby dialog; unlike NoNearbyOkListener, which opens the map manager,
 * it starts nothing and the map screen stays as it is.
 */
package com.ixtetor.wifi.android.map;

import android.content.DialogInterface;

/**
 * Dialog button handler with an empty body; every button leads to no action.
 */
class NoNearbyCancelListener implements DialogInterface.OnClickListener {

  /** The owner. */
  final BaseMapActivity owner;

  NoNearbyCancelListener(BaseMapActivity owner) {
    this.owner = owner;
  }

  /* (non-Javadoc)
   * @see android.content.DialogInterface.OnClickListener#onClick(
   * android.content.DialogInterface, int)
   */
  @Override
  public void onClick(DialogInterface dialog, int which) {
  }
}
