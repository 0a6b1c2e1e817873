package com.ixtetor.wifi.android.map;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class OpenGpsSettingsListener implements DialogInterface.OnClickListener {

  /** The owner. */
  final BaseMapActivity owner;

  /**
   * Instantiates a new open GPS settings listener.
   *
   * @param owner the owner
   */
  OpenGpsSettingsListener(BaseMapActivity owner) {
    this.owner = owner;
  }

  /* (non-Javadoc)
   * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
   */
  @Override
  public void onClick(DialogInterface dialog, int which) {
    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    // Request code 13432 lets the owner tell this settings result apart from the one started by
    // OpenLocationSettingsListener with 97323.
    owner.startActivityForResult(intent, 13432);
  }
}
