package com.ixtetor.wifi.android.map;

import android.net.ConnectivityManager;
import android.view.View;

import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.common.WifiApplication;

class NetworkCheckClickListener implements View.OnClickListener {
  
  /** The owner. */
  final ACNHotspotDetailActivity owner;

  /**
   * Instantiates a new network check click listener.
   *
   * @param owner the owner
   */
  NetworkCheckClickListener(ACNHotspotDetailActivity owner) {
    this.owner = owner;
  }

  /* (non-Javadoc)
   * @see android.view.View.OnClickListener#onClick(android.view.View)
   */
  @Override
  public void onClick(View v) {
    // Refreshed on every click, so the check reflects the current connection.
    owner.activeNetworkInfo =
        owner.connectivityManager.getActiveNetworkInfo();

    // No active network shows an info dialog; an active network of any type other than mobile
    // starts the task at once.
    if (owner.activeNetworkInfo != null) {
      if (owner.activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
        WifiApplication itsApp = WifiApplication.getInstance();

        // On mobile data, the charge dialog appears only when a confirmation is needed and mobile
        // data is not allowed; otherwise the task starts at once.
        if (itsApp.isUse3gConfirmNeeded()) {
          if (owner.settings.isUse3g()) {
            owner.startBackgroundTask();
          } else {
            // ask before using the mobile network
            owner.createChargeDialog(StringIds.map_use_3g_notice).show();
          }
        } else {
          owner.startBackgroundTask();
        }
      } else {
        // no need to check
        owner.startBackgroundTask();
      }
    } else {
      owner.createInfoDialog(StringIds.map_no_active_network).show();
    }
  }
}
