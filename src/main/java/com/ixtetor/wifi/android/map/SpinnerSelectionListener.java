package com.ixtetor.wifi.android.map;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

  /** The owner. */
  final BaseMapActivity owner;

  /**
   * Instantiates a new spinner selection listener.
   *
   * @param owner the owner
   */
  SpinnerSelectionListener(BaseMapActivity owner) {
    this.owner = owner;
  }

  /* (non-Javadoc)
   * @see android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android.widget.AdapterView, android.view.View, int, long)
   */
  @Override
  public void onItemSelected(AdapterView parent, View view, int position,
      long id) {
    // The parent must be a Spinner whose items are strings, or these casts throw; the selected
    // region name is passed on to load its city list.
    Spinner regionSpinner = (Spinner)parent;
    String selectedRegion = (String)regionSpinner.
        getItemAtPosition(position);
    owner.getCityList(selectedRegion);
  }

  /* (non-Javadoc)
   * @see android.widget.AdapterView.
   * OnItemSelectedListener#onNothingSelected(android.widget.AdapterView)
   */
  @Override
  public void onNothingSelected(AdapterView parent) {
  }
}
