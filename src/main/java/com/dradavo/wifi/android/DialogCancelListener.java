/*
 * Negative-button handler for the invalid-account dialog; it only cancels the dialog that was
 * clicked.
 */
package com.dradavo.wifi.android;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
  final CMHKMainActivity activity;

  DialogCancelListener(CMHKMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
      dialog.cancel();      
  }
}
