/*
 * Map-screen handler for the more-detail control: each click resets the owner's results and then
 * opens the hotspot detail screen, ignoring the clicked view.
 */
package com.ixtetor.wifi.android.map;

import android.view.View;

class MoreDetailClickListener implements View.OnClickListener {

  /** The owner. */
  final ACNMapActivity owner;

  MoreDetailClickListener(ACNMapActivity owner) {
    this.owner = owner;
  }

  /* (non-Javadoc)
   * @see android.view.View.OnClickListener#onClick(android.view.View)
   */
  @Override
  public void onClick(View v) {
    // Results are cleared before the owner opens the hotspot detail screen.
    owner.resetResults();
    owner.openHotspotDetail();
  }
}
