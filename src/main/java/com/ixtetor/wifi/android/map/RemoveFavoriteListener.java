/*
 * Removes a given hotspot from the favorites when the dialog is confirmed and reports the outcome
 * with a toast.
 */
package com.ixtetor.wifi.android.map;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.map.data.MapPlace;
import com.ixtetor.wifi.android.map.favorite.FavoriteManager;

class RemoveFavoriteListener implements DialogInterface.OnClickListener {
  
  /** The owner. */
  final ACNHotspotDetailActivity owner;
  
  /** The hotspot. */
  private final MapPlace hotspot;

  /**
   * Instantiates a new remove favorite listener.
   *
   * @param owner the owner
   * @param hotspot the hotspot
   */
  RemoveFavoriteListener(ACNHotspotDetailActivity owner, MapPlace hotspot) {
    this.owner = owner;
    // Stored at construction, so the removal targets this hotspot even if the owner's hotspot
    // field changes later.
    this.hotspot = hotspot;
  }

  /* (non-Javadoc)
   * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
   */
  @Override
  public void onClick(DialogInterface dialog, int which) {
    FavoriteManager favoriteManager = FavoriteManager.getInstance();

    // On success the add button shows again and the delete button hides, the reverse of
    // FavoriteAddClickListener; on failure the buttons stay as they were.
    if (favoriteManager.removeFavorite(hotspot)) {
      Toast.makeText(owner, StringIds.map_fav_remove_success, Toast.LENGTH_SHORT).show();
      owner.favoriteAddButton.setVisibility(View.VISIBLE);
      owner.favoriteDeleteButton.setVisibility(View.GONE);
    } else {
      Toast.makeText(owner, StringIds.map_fav_remove_failed, Toast.LENGTH_SHORT).show();
    }
  }
}
