/*
 * On a dialog button click, clears the owner's results and opens the map manager activity, whose
 * class comes from the application instance.
 */
package com.ixtetor.wifi.android.map;

import android.content.DialogInterface;
import android.content.Intent;

import com.ixtetor.wifi.android.common.WifiApplication;

class LaunchActivityListener implements DialogInterface.OnClickListener {

  /** The owner. */
  final BaseMapActivity owner;

  LaunchActivityListener(BaseMapActivity owner) {
    this.owner = owner;
  }

  /* (non-Javadoc)
   * @see android.content.DialogInterface.OnClickListener#onClick(
   * android.content.DialogInterface, int)
   */
  @Override
  public void onClick(DialogInterface dialog, int which) {
    owner.resetResults();
    // The activity class is looked up on each click, not stored.
    Intent intent = new Intent(owner,
        WifiApplication.getInstance().getMapManagerActivityClass());
    owner.startActivity(intent);
  }
}
