/*
 * Accept-button handler of the terms dialog. It hands the click to acceptEula, which stores
 * acceptance and refreshes a Refreshable activity.
 */
package com.dradavo.wifi.android;

import android.content.DialogInterface;

class EulaAcceptListener implements DialogInterface.OnClickListener {
  final EulaDialogHelper eulaHelper;
  
  EulaAcceptListener(final EulaDialogHelper eulaHelper) {
    this.eulaHelper = eulaHelper;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    eulaHelper.acceptEula();
  }
}
