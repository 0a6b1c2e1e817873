/*
 * OK callback of the map screens' no-position dialog; because the body is empty, acknowledging
 * starts no new location request.
 */
package com.ixtetor.wifi.android.map;

import android.content.DialogInterface;

/**
 * OK of the no-position dialog; the click returns without touching the owner or the dialog.
 */
class NoPositionOkListener implements DialogInterface.OnClickListener {

  /** The owner. */
  final BaseMapActivity owner;

  /**
   * Instantiates a new no position OK listener.
   *
   * @param owner the owner
   */
  NoPositionOkListener(BaseMapActivity owner) {
    // The owner is kept in a final field, so the listener stays tied to the activity that built
    // it.
    this.owner = owner;
  }

  /* (non-Javadoc)
   * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
   */
  @Override
  public void onClick(DialogInterface dialog, int which) {
  }
}
