/*
 * Cancel callback of a map screen's notice dialog; declining runs no code, so the screen keeps its
 * current state.
 */
package com.ixtetor.wifi.android.map;

import android.content.DialogInterface;

/**
 * Dialog button handler that holds the owner but takes no action when any button is clicked.
 */
class NoticeCancelListener implements DialogInterface.OnClickListener {

  /** The owner. */
  final BaseMapActivity owner;

  /**
   * Instantiates a new notice cancel listener.
   *
   * @param owner the owner
   */
  NoticeCancelListener(BaseMapActivity owner) {
    // Stores the owner in a final field; the class reads nothing else and keeps no state of its
    // own.
    this.owner = owner;
  }

  /* (non-Javadoc)
   * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
   */
  @Override
  public void onClick(DialogInterface dialog, int which) {
  }
}
