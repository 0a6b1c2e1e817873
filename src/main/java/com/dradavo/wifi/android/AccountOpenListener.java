/*
 * Positive-button handler for the invalid-account dialog. It starts the settings activity class
 * that WifiApplication's instance supplies, with the boolean extra open_account set to true.
 */
package com.dradavo.wifi.android;

import android.content.DialogInterface;
import android.content.Intent;

import com.ixtetor.wifi.android.common.WifiApplication;

class AccountOpenListener implements DialogInterface.OnClickListener {
  final CMHKMainActivity activity;

  AccountOpenListener(CMHKMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    final Intent intent = new Intent(activity, WifiApplication.getInstance().getSettingsActivityClass());
      intent.putExtra("open_account", true);
      activity.startActivity(intent);
  }
}
