/*
 * Key handler for the plan-type dialog that consumes the search key by returning true and lets
 * every other key pass on by returning false.
 */
package com.dradavo.wifi.android;

import android.content.DialogInterface;
import android.view.KeyEvent;

class PaidTypeKeyListener implements DialogInterface.OnKeyListener {
  final PaidTypeDialogHelper paidDialogHelper;

  PaidTypeKeyListener(PaidTypeDialogHelper paidDialogHelper) {
    this.paidDialogHelper = paidDialogHelper;
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_SEARCH) {
      return true;
    } else {
      return false;
    }
  }
}
