package com.ixtetor.wifi.android.map;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class FocusHideKeyboardListener implements View.OnFocusChangeListener {
  
  /** The owner. */
  final ACNMapActivity owner;

  /**
   * Instantiates a new focus hide keyboard listener.
   *
   * @param owner the owner
   */
  FocusHideKeyboardListener(ACNMapActivity owner) {
    this.owner = owner;
  }

  /* (non-Javadoc)
   * @see android.view.View.OnFocusChangeListener#onFocusChange(android.view.View, boolean)
   */
  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    // Hides the soft keyboard only when focus leaves, using the search input's window token;
    // gaining focus does nothing. Flag 0 asks for no special hide behaviour.
    if (hasFocus == false) {
      InputMethodManager mgr = (InputMethodManager) owner.getSystemService(Context.INPUT_METHOD_SERVICE);
      mgr.hideSoftInputFromWindow(owner.searchInput.getWindowToken(), 0);    
    }

  }
}
