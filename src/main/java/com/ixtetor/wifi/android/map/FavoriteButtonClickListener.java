/*
 * Click listener for the map screen's favorites control; each click calls the owner's resetResults
 * and then openFavorites, always in that order, and the view is not read.
 */
package com.ixtetor.wifi.android.map;

import android.view.View;

class FavoriteButtonClickListener implements View.OnClickListener {

  /** The owner. */
  final ACNMapActivity owner;

  FavoriteButtonClickListener(ACNMapActivity owner) {
    this.owner = owner;
  }

  /* (non-Javadoc)
   * @see android.view.View.OnClickListener#onClick(android.view.View)
   */
  @Override
  public void onClick(View v) {
    // Results are cleared before the favorites open.
    owner.resetResults();
    owner.openFavorites();
  }
}
