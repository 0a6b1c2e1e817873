/*
 * Cancel callback of the detail screen's remove-favorite confirmation: the body is empty, so
 * declining removes nothing.
 */
package com.ixtetor.wifi.android.map;

import android.content.DialogInterface;

/**
 * Dialog button handler for the hotspot detail screen that does nothing; clicking any button
 * leaves the owner unchanged.
 */
class RemoveFavoriteCancelListener implements DialogInterface.OnClickListener {
  
  /** The owner. */
  final ACNHotspotDetailActivity owner;

  /**
   * Instantiates a new remove favorite cancel listener.
   *
   * @param owner the owner
   */
  RemoveFavoriteCancelListener(ACNHotspotDetailActivity owner) {
    // Typed to ACNHotspotDetailActivity rather than BaseMapActivity, so only the detail screen can
    // build it.
    this.owner = owner;
  }

  /* (non-Javadoc)
   * @see android.content.DialogInterface.OnClickListener#onClick(
   * android.content.DialogInterface, int)
   */
  @Override
  public void onClick(DialogInterface dialog, int which) {
  }
}
