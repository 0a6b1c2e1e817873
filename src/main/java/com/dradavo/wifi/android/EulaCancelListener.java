/*
 * Cancel handler of the terms dialog, treating any cancel the same as the exit button by calling
 * declineEula.
 */
package com.dradavo.wifi.android;

import android.content.DialogInterface;

class EulaCancelListener implements DialogInterface.OnCancelListener {
  final EulaDialogHelper eulaHelper;

  EulaCancelListener(EulaDialogHelper eulaHelper) {
    this.eulaHelper = eulaHelper;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    eulaHelper.declineEula();
  }
  
}
