/*
 * Cancel callback of the missing-hotspot-file dialog; where NoHotspotFileOkListener opens the map
 * manager, this one starts nothing and leaves the user on the current map screen.
 */
package com.ixtetor.wifi.android.map;

import android.content.DialogInterface;

/* package */ class NoHotspotFileCancelListener implements DialogInterface.OnClickListener {

  /** The owner. */
  final BaseMapActivity owner;

  /**
   * Keeps the owner only; clicking any button of the dialog has no effect.
   */
  NoHotspotFileCancelListener(BaseMapActivity owner) {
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
