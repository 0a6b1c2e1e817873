package com.ixtetor.wifi.android.map;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ixtetor.wifi.android.common.WifiApplication;

class SettingToggleListener implements CompoundButton.OnCheckedChangeListener {

  private final CheckBox checkBox;

  /** The owner. */
  final BaseMapActivity owner;

  /**
   * Instantiates a new setting toggle listener.
   *
   * @param owner    the owner
   * @param checkBox the check box
   */
  SettingToggleListener(BaseMapActivity owner, CheckBox checkBox) {
    this.owner = owner;
    this.checkBox = checkBox;
  }

  /* (non-Javadoc)
   * @see android.widget.CompoundButton
   * .OnCheckedChangeListener#onCheckedChanged(android.widget.CompoundButton, boolean)
   */
  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // Reads the stored check box, not the isChecked argument, so the remembered choice is set to
    // that box's current checked state, wrapped as a Boolean.
    WifiApplication.getInstance()
        .setUse3gChoiceRemembered(Boolean.valueOf(checkBox.isChecked()));
  }
}
