package com.ixtetor.wifi.android.map;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ixtetor.wifi.android.common.WifiApplication;

class HotspotToggleListener implements CompoundButton.OnCheckedChangeListener {
  
  /** The owner. */
  final ACNHotspotDetailActivity owner;
  
  /** The check box. */
  private final CheckBox checkBox;

  /**
   * Instantiates a new hotspot toggle listener.
   *
   * @param owner the owner
   * @param checkBox the check box
   */
  HotspotToggleListener(ACNHotspotDetailActivity owner,
      CheckBox checkBox) {
    this.owner = owner;
    this.checkBox = checkBox;
  }

  /* (non-Javadoc)
   * @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged
   * (android.widget.CompoundButton, boolean)
   */
  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // Uses the stored check box's state, not the isChecked argument, and saves it as the disabled
    // preference, as SettingToggleListener does on the map screen.
    WifiApplication.getInstance().setUse3gChoiceRemembered(
        Boolean.valueOf(checkBox.isChecked()));
  }
}
