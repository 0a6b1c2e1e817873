package com.ixtetor.wifi.android.map;

import android.content.DialogInterface;

/**
 * Another no-op dialog handler; any button click returns without touching the owner or the dialog.
 */
class NoOpDialogClickG implements DialogInterface.OnClickListener {

  /** The owner. */
  final BaseMapActivity owner;

  /**
   * Instantiates a new no op dialog click g.
   *
   * @param owner the owner
   */
  NoOpDialogClickG(BaseMapActivity owner) {
    this.owner = owner;
  }

  /* (non-Javadoc)
   * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
   */
  @Override
  public void onClick(DialogInterface dialog, int which) {
  }
}
