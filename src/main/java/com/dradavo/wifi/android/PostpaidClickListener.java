/*
 * Postpaid button handler. It stores POSTPAID in the application settings, then tells the helper's
 * activity about the choice if it implements AccountTypeListener.
 */
package com.dradavo.wifi.android;

import android.content.DialogInterface;

import com.dradavo.wifi.android.common.CMHKWifiApplication;
import com.dradavo.wifi.android.settings.PaidVersion;

class PostpaidClickListener implements DialogInterface.OnClickListener {
  final PaidTypeDialogHelper paidDialogHelper;

  PostpaidClickListener(PaidTypeDialogHelper paidDialogHelper) {
    this.paidDialogHelper = paidDialogHelper;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Stored before the callback because the callback's gate setup and label update read the type
    // back from settings.
    CMHKWifiApplication.getInstance().getSettings().setPaidVersion(PaidVersion.POSTPAID);
    if (paidDialogHelper.activity instanceof AccountTypeListener) {
      ((AccountTypeListener) paidDialogHelper.activity)
          .onAccountTypeSelected(PaidVersion.POSTPAID);
    }
  }
}
