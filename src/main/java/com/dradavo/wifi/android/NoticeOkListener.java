/*
 * OK handler for the startup notice; the click only lets the dialog close, with no further action.
 */
package com.dradavo.wifi.android;

import android.content.DialogInterface;

class NoticeOkListener implements DialogInterface.OnClickListener {
  final CMHKMainActivity activity;

  NoticeOkListener(CMHKMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Do nothing
  }
}
