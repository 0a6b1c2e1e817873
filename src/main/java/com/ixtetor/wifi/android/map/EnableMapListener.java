package com.ixtetor.wifi.android.map;

import android.content.DialogInterface;

import com.ixtetor.wifi.android.common.WifiApplication;

class EnableMapListener implements DialogInterface.OnClickListener {

  /** The owner. */
  final BaseMapActivity owner;

  /**
   * Instantiates a new enable map listener.
   *
   * @param owner the owner
   */
  EnableMapListener(BaseMapActivity owner) {
    this.owner = owner;
  }

  /* (non-Javadoc)
   * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
   */
  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Opens the main activity, stores true as the preference value, then marks the shared map
    // state enabled; MapDoubleConfirmListener takes the same path.
    owner.startMainActivity();
    WifiApplication.getInstance().setUse3gAccepted(true);
    MapState.getInstance().setEnabled(true);
  }
}
