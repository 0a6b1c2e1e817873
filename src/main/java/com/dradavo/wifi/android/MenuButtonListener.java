/*
 * Click handler for the on-screen settings button that opens the activity's options menu.
 */
package com.dradavo.wifi.android;

import android.view.View;

class MenuButtonListener implements View.OnClickListener {
  final CMHKMainActivity activity;
  
  MenuButtonListener(CMHKMainActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View v) {
    activity.openOptionsMenu();
  }
}
