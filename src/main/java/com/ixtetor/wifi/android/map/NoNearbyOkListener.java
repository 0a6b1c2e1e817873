/*
 * OK callback of the no-nearby dialog: it opens the map manager screen whose class WifiApplication
 * reports, the same action as the missing-hotspot-file OK.
 */
package com.ixtetor.wifi.android.map;

import android.content.DialogInterface;
import android.content.Intent;

import com.ixtetor.wifi.android.common.WifiApplication;

/* package */ class NoNearbyOkListener implements DialogInterface.OnClickListener {

  /** The owner. */
  final BaseMapActivity owner;

  NoNearbyOkListener(BaseMapActivity owner) {
    this.owner = owner;
  }

  /* (non-Javadoc)
   * @see android.content.DialogInterface.OnClickListener#
   * onClick(android.content.DialogInterface, int)
   */
  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Same as NoHotspotFileOkListener: the application context builds the intent, the owner
    // starts it, and results are left untouched.
    Intent intent = new Intent(WifiApplication.getAppContext(), WifiApplication.getInstance().getMapManagerActivityClass());
    // Neither the dialog nor which is read, so any button bound to this listener opens the
    // manager.
    owner.startActivity(intent);
  }
}
