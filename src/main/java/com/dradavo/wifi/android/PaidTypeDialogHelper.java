/*
 * Asks for the service plan type when none is stored. showPaidTypeDialogIfUnknown shows a
 * non-cancelable dialog only if the stored type is UNKNOWN. Its two buttons store POSTPAID or
 * PREPAID and notify the activity if it implements AccountTypeListener. The boolean result tells
 * the caller whether it must wait for that choice.
 */
package com.dradavo.wifi.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import com.dradavo.wifi.android.common.CMHKWifiApplication;
import com.dradavo.wifi.android.settings.PaidVersion;

public class PaidTypeDialogHelper {
  Activity activity;

  public PaidTypeDialogHelper(Activity context) {
    this.activity = context;
  }

  private Dialog createPaidTypeDialog() {
    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setIcon(R.drawable.dialog_icon);
    builder.setTitle(R.string.main_app_name);
    builder.setMessage(R.string.common_paid_description);
    builder.setPositiveButton(R.string.common_button_postpaid, new PostpaidClickListener(this));
    builder.setCancelable(false);
    builder.setNegativeButton(R.string.common_button_prepaid, new PrepaidClickListener(this));
    builder.setOnKeyListener(new PaidTypeKeyListener(this));
    return builder.create();

  }

  public boolean showPaidTypeDialogIfUnknown() {
    boolean show = false;
    final PaidVersion type =
        CMHKWifiApplication.getInstance().getSettings().getPaidVersion();
    if (type == PaidVersion.UNKNOWN) {
      final Dialog dialog = createPaidTypeDialog();
      dialog.show();
      show = true;
    }
    return show;
  }
}
