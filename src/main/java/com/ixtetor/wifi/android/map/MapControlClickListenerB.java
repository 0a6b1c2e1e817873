package com.ixtetor.wifi.android.map;

import android.view.View;

class MapControlClickListenerB implements View.OnClickListener {

  /** The owner. */
  final ACNMapActivity owner;

  MapControlClickListenerB(ACNMapActivity owner) {
    this.owner = owner;
  }

  /* (non-Javadoc)
   * @see android.view.View.OnClickListener#onClick(android.view.View)
   */
  @Override
  public void onClick(View v) {
    // Results are cleared before the location settings dialog is shown to the user.
    owner.resetResults();
    owner.showLocationSettingsDialog();
  }
}
