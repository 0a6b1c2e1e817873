/*
 * Dialog button callback for the detail screen, with an empty body.
 */
package com.ixtetor.wifi.android.map;

import android.content.DialogInterface;

/**
 * OK of the detail screen's info dialog: the dialog only informs, so closing it is all.
 */
class InfoDialogOkListener implements DialogInterface.OnClickListener {

  /** The owner. */
  final ACNHotspotDetailActivity owner;

  InfoDialogOkListener(ACNHotspotDetailActivity owner) {
    this.owner = owner;
  }

  /**
   * Neither the dialog nor which is read, so every button gives the same outcome.
   */
  @Override
  public void onClick(DialogInterface dialog, int which) {
  }
}
