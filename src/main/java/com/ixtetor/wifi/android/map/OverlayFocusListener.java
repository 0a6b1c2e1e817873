package com.ixtetor.wifi.android.map;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

class OverlayFocusListener implements ItemizedOverlay.OnFocusChangeListener {
  
  /** The owner. */
  final ACNMapActivity owner;

  /**
   * Instantiates a new overlay focus listener.
   *
   * @param owner the owner
   */
  OverlayFocusListener(ACNMapActivity owner) {
    this.owner = owner;
  }

  /* (non-Javadoc)
   * @see com.google.android.maps.ItemizedOverlay.
   * OnFocusChangeListener#onFocusChanged(com.google.android.maps.ItemizedOverlay,
   * com.google.android.maps.OverlayItem)
   */
  public void onFocusChanged(ItemizedOverlay overlay,
      OverlayItem newFocus) {
    // Every focus change on the overlay goes to the owner's popup update with the newly focused
    // item; the overlay argument is ignored.
    owner.updatePopup(newFocus);
  }
}
