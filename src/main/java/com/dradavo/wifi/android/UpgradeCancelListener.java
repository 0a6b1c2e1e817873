/*
 * No-button handler for the market upgrade dialog; it does nothing, so the dialog just closes and
 * the app carries on.
 */
package com.dradavo.wifi.android;

import android.content.DialogInterface;

class UpgradeCancelListener implements DialogInterface.OnClickListener {
  final CMHKMainActivity activity;

  UpgradeCancelListener(final CMHKMainActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Nothing to do
  }
}
