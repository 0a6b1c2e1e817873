/*
 * Click listener for the map screen's list control; each click resets the owner's results, then
 * opens its home screen, and the clicked view is not read.
 */
package com.ixtetor.wifi.android.map;

import android.view.View;

class ListButtonClickListener implements View.OnClickListener {

  /** The owner. */
  final ACNMapActivity owner;

  ListButtonClickListener(ACNMapActivity owner) {
    this.owner = owner;
  }

  /* (non-Javadoc)
   * @see android.view.View.OnClickListener#onClick(android.view.View)
   */
  @Override
  public void onClick(View v) {
    // Results are cleared before the owner opens its home screen, so none carry over.
    owner.resetResults();
    owner.openHomeScreen();
  }
}
