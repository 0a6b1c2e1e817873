/*
 * Key handler for the terms dialog. Returning true for the search key consumes it, and every other
 * key returns false so normal handling goes on.
 */
package com.dradavo.wifi.android;

import android.content.DialogInterface;
import android.view.KeyEvent;

class EulaKeyListener implements DialogInterface.OnKeyListener {
  final EulaDialogHelper eulaHelper;

  EulaKeyListener(EulaDialogHelper eulaHelper) {
    this.eulaHelper =  eulaHelper;
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    if(keyCode == KeyEvent.KEYCODE_SEARCH){
      return true;      
    }else{
      return false;
    }
  }

}
