/*
 * Yes-button handler for the market upgrade dialog; it calls openMarket on the activity given at
 * construction.
 */
package com.dradavo.wifi.android;

import android.content.DialogInterface;

class UpgradeConfirmListener implements DialogInterface.OnClickListener {
  final CMHKMainActivity activity;

  UpgradeConfirmListener(final CMHKMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.openMarket();
  }
}
