/*
 * Handles a confirm click on the map-use dialog: depending on the "MapDoubleConfirm" config value
 * it shows a second confirmation or enables the map at once.
 */
package com.ixtetor.wifi.android.map;

import android.content.DialogInterface;

import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.common.WifiApplication;
import com.ixtetor.wifi.database.ConfigDatabase;

/* package */ class MapDoubleConfirmListener implements DialogInterface.OnClickListener {

  /** The owner. */
  final BaseMapActivity owner;

  /**
   * Instantiates a new map double confirm listener.
   *
   * @param owner the owner
   */
  MapDoubleConfirmListener(BaseMapActivity owner) {
    this.owner = owner;
  }

  /* (non-Javadoc)
   * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
   */
  @Override
  public void onClick(DialogInterface dialog, int which) {
    ConfigDatabase configDb = ConfigDatabase.getInstance();
    String shouldDoubleConfirm = configDb.getValue("MapDoubleConfirm");

    // Only a value equal to "true", ignoring case, asks again through a retry dialog; any other
    // value goes straight on.
    if (shouldDoubleConfirm.equalsIgnoreCase("true")) {
      owner.createRetryDialog(StringIds.map_use_3g_confirm).show();
    } else {
      // The same three steps as EnableMapListener: start the main activity, record mobile data as
      // accepted, then enable the map state.
      owner.startMainActivity();
      WifiApplication.getInstance().setUse3gAccepted(true);
      MapState.getInstance().setEnabled(true);
    }
  }
}
