/*
 * Search-field handler of the map screen: each click runs the same sequence as the list screen's
 * search field, with enterMapMode in place of enterSearchMode.
 */
package com.ixtetor.wifi.android.map;

import android.view.View;

class MapSearchFieldClickListener implements View.OnClickListener {

  /** The owner. */
  final ACNMapActivity owner;

  MapSearchFieldClickListener(ACNMapActivity owner) {
    this.owner = owner;
  }

  /* (non-Javadoc)
   * @see android.view.View.OnClickListener#onClick(android.view.View)
   */
  @Override
  public void onClick(View v) {
    // Unlike the other map controls, this one does not clear results before switching.
    owner.enterMapMode();
    owner.restoreState();
    owner.initData();
  }
}
