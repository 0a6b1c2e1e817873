package com.ixtetor.wifi.android.map;

import android.view.View;

import com.ixtetor.wifi.android.StringIds;

class ShowDeleteFavoriteDialogListener implements View.OnClickListener {
  
  /** The owner. */
  final ACNHotspotDetailActivity owner;

  /**
   * Instantiates a new show delete favorite dialog listener.
   *
   * @param owner the owner
   */
  ShowDeleteFavoriteDialogListener(ACNHotspotDetailActivity owner) {
    this.owner = owner;
  }

  /* (non-Javadoc)
   * @see android.view.View.OnClickListener#onClick(android.view.View)
   */
  @Override
  public void onClick(View v) {
    String fullMessage = owner.getString(StringIds.map_fav_delete_confirm);
    // Only shows the confirmation; the favorite is not removed on this click, and the hotspot is
    // read from the owner at click time.
    owner.createConfirmDialog(fullMessage, owner.hotspot).show();
  }
}
