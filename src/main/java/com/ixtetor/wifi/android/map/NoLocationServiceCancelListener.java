/*
 * Cancel callback of the map screens' location-service dialog: declining returns without making
 * any call, so no settings screen opens and no retry starts.
 */
package com.ixtetor.wifi.android.map;

import android.content.DialogInterface;

/**
 * Empty dialog button handler; the owner reference is stored, but a click leaves all state
 * unchanged.
 */
class NoLocationServiceCancelListener implements DialogInterface.OnClickListener {

  /** The owner. */
  final BaseMapActivity owner;

  /**
   * Instantiates a new no location service cancel listener.
   *
   * @param owner the owner
   */
  NoLocationServiceCancelListener(BaseMapActivity owner) {
    // Only stores the owner; the field is final, so it stays the activity given here.
    this.owner = owner;
  }

  /* (non-Javadoc)
   * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
   */
  @Override
  public void onClick(DialogInterface dialog, int which) {
  }
}
