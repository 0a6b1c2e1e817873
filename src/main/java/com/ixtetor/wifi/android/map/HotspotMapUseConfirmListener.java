package com.ixtetor.wifi.android.map;

import android.content.DialogInterface;

import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.database.ConfigDatabase;

class HotspotMapUseConfirmListener implements DialogInterface.OnClickListener {
  
  /** The owner. */
  final ACNHotspotDetailActivity owner;

  /**
   * Instantiates a new hotspot map use confirm listener.
   *
   * @param owner the owner
   */
  HotspotMapUseConfirmListener(ACNHotspotDetailActivity owner) {
    this.owner = owner;
  }

  /* (non-Javadoc)
   * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
   */
  @Override
  public void onClick(DialogInterface dialog, int which) {
    final String useMapConfirm = ConfigDatabase.
        getInstance().getValue("MapDoubleConfirm");

    // Only the config value "true", in any letter case, triggers a second message dialog; any
    // other value starts the background task without asking again.
    if (useMapConfirm.equalsIgnoreCase("true")) {
      owner.createMessageDialog(StringIds.map_use_3g_confirm).show();
    } else {
      owner.startBackgroundTask();
    }
  }
}
