/*
 * Cancel callback of the turn-on-GPS prompt; unlike OpenGpsSettingsListener, it opens no settings
 * screen, and the click has no effect.
 */
package com.ixtetor.wifi.android.map;

import android.content.DialogInterface;

/**
 * Dialog button handler whose click does nothing; the owner field is set but not used in this
 * class.
 */
class TurnOnGpsCancelListener implements DialogInterface.OnClickListener {

  /** The owner. */
  final BaseMapActivity owner;

  /**
   * Instantiates a new turn on GPS cancel listener.
   *
   * @param owner the owner
   */
  TurnOnGpsCancelListener(BaseMapActivity owner) {
    // Keeps the owner in a final field; any map screen derived from BaseMapActivity can be passed.
    this.owner = owner;
  }

  /* (non-Javadoc)
   * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
   */
  @Override
  public void onClick(DialogInterface dialog, int which) {
  }
}
