/*
 * OK callback of the missing-hotspot-file dialog: it starts the map manager screen, whose class
 * WifiApplication supplies at click time.
 */
package com.ixtetor.wifi.android.map;

import android.content.DialogInterface;
import android.content.Intent;

import com.ixtetor.wifi.android.common.WifiApplication;

class NoHotspotFileOkListener implements DialogInterface.OnClickListener {

  /** The owner. */
  final BaseMapActivity owner;

  NoHotspotFileOkListener(BaseMapActivity owner) {
    this.owner = owner;
  }

  /* (non-Javadoc)
   * @see android.content.DialogInterface.OnClickListener#onClick(
   * android.content.DialogInterface, int)
   */
  @Override
  public void onClick(DialogInterface dialog, int which) {
    // The intent is built from the application context, not the owner, and the owner's results are
    // left as they are before starting.
    Intent intent = new Intent(WifiApplication.getAppContext(),
        WifiApplication.getInstance().getMapManagerActivityClass());
    // The intent names an explicit class, so it reaches that activity directly; since which is not
    // read, every button wired to this listener does the same.
    owner.startActivity(intent);
  }
}
