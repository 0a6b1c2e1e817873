/*
 * Exit-button handler of the terms dialog. declineEula resets the stored plan type to UNKNOWN and
 * exits the app.
 */
package com.dradavo.wifi.android;

import android.content.DialogInterface;

class EulaDeclineListener implements DialogInterface.OnClickListener {
  final EulaDialogHelper eulaHelper;
  
  EulaDeclineListener(final EulaDialogHelper eulaHelper) {
    this.eulaHelper = eulaHelper;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    eulaHelper.declineEula();
  }
}
