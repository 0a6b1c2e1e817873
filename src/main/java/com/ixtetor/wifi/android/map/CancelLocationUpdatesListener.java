/*
 * Stops the owning map activity's location updates when a dialog is cancelled; the owner's manager
 * and listener are read at cancel time, not at construction.
 */
package com.ixtetor.wifi.android.map;

import android.content.DialogInterface;

class CancelLocationUpdatesListener implements DialogInterface.OnCancelListener {

  /** The owner. */
  final BaseMapActivity owner;

  CancelLocationUpdatesListener(BaseMapActivity owner) {
    this.owner = owner;
  }

  /* (non-Javadoc)
   * @see android.content.DialogInterface.OnCancelListener#onCancel
   * (android.content.DialogInterface)
   */
  @Override
  public void onCancel(DialogInterface dialog) {
    owner.locationManager.removeUpdates(owner.locationListener);
  }
}
