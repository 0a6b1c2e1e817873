/*
 * Stops the owner's location updates and, if its progress dialog exists and is still showing,
 * dismisses it and prompts for location settings.
 */
package com.ixtetor.wifi.android.map;

class ClearLocationUpdatesRunnable implements Runnable {

  /** The owner. */
  final BaseMapActivity owner;

  ClearLocationUpdatesRunnable(BaseMapActivity owner) {
    this.owner = owner;
  }

  /* (non-Javadoc)
   * @see java.lang.Runnable#run()
   */
  @Override
  public void run() {
    owner.locationManager.removeUpdates(owner.locationListener);

    if (owner.progressDialog != null) {
      if (owner.progressDialog.isShowing()) {
        owner.progressDialog.dismiss();
        // Cleared so a later run neither dismisses nor prompts again.
        owner.progressDialog = null;
        BaseMapActivity.promptLocationSettings(owner);
      }
    }
  }
}
