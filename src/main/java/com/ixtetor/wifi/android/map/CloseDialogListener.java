/*
 * Clears the owning map activity's results when a dialog button is clicked; the button pressed is
 * ignored, so every button does the same.
 */
package com.ixtetor.wifi.android.map;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {

  /** The owner. */
  final BaseMapActivity owner;

  CloseDialogListener(BaseMapActivity owner) {
    this.owner = owner;
  }

  /* (non-Javadoc)
   * @see android.content.DialogInterface.OnClickListener#onClick(
   * android.content.DialogInterface, int)
   */
  @Override
  public void onClick(DialogInterface dialog, int which) {
    owner.resetResults();
  }
}
