/*
 * Adds the detail activity's hotspot to the favorites on click and updates the add and delete
 * buttons from the manager's result code.
 */
package com.ixtetor.wifi.android.map;

import android.view.View;
import android.widget.Toast;

import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.map.favorite.FavoriteManager;

class FavoriteAddClickListener implements View.OnClickListener {
  
  /** The owner. */
  final ACNHotspotDetailActivity owner;

  /**
   * Instantiates a new favorite add click listener.
   *
   * @param owner the owner
   */
  FavoriteAddClickListener(ACNHotspotDetailActivity owner) {
    this.owner = owner;
  }

  /* (non-Javadoc)
   * @see android.view.View.OnClickListener#onClick(android.view.View)
   */
  @Override
  public void onClick(View v) {
    FavoriteManager manager = FavoriteManager.getInstance();
    int resultCode = manager.addFavorite(owner.hotspot);
    
    // Codes 1 and 2 both swap the add button for the delete button, and only 2 also shows a
    // success toast; code 0 shows a failure toast and leaves the buttons, and any other code does
    // nothing.
    if (resultCode == 1) {
      owner.favoriteAddButton.setVisibility(View.GONE);
      owner.favoriteDeleteButton.setVisibility(View.VISIBLE);
    } else if (resultCode == 0) {
      Toast.makeText(owner, owner.getString(StringIds.map_fav_add_failed_notice), Toast.LENGTH_SHORT).show();
    } else if (resultCode == 2) {
      owner.favoriteAddButton.setVisibility(View.GONE);
      owner.favoriteDeleteButton.setVisibility(View.VISIBLE);
      Toast.makeText(owner, owner.getString(StringIds.map_fav_add_success_notice), Toast.LENGTH_SHORT).show();
    }
  }

}
