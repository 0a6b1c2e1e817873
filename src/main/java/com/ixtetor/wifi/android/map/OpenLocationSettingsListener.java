package com.ixtetor.wifi.android.map;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class OpenLocationSettingsListener implements DialogInterface.OnClickListener {

  /** The owner. */
  final BaseMapActivity owner;

  /**
   * Instantiates a new open location settings listener.
   *
   * @param owner the owner
   */
  OpenLocationSettingsListener(BaseMapActivity owner) {
    this.owner = owner;
  }

  /* (non-Javadoc)
   * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
   */
  @Override
  public void onClick(DialogInterface dialog, int which) {
    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    // The settings result returns to the owner with request code 97323, which tells it apart from
    // the 13432 used by OpenGpsSettingsListener.
    owner.startActivityForResult(intent, 97323);
  }
}
