/*
 * When run, builds a geo URI from the owner's hotspot and starts a view activity with it from this
 * thread.
 */
package com.ixtetor.wifi.android.map;

import android.content.Intent;
import android.net.Uri;

/**
 * The route task of the detail screen: it hands the hotspot's position and name to the map
 * application, which plans the route to it.
 */
class BackgroundTaskThread extends Thread {

  /** The owner. */
  final ACNHotspotDetailActivity owner;

  /**
   * The hotspot is read in run, not here, so the one the owner holds when the thread runs is the
   * one used.
   */
  BackgroundTaskThread(ACNHotspotDetailActivity owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    // The latitude and longitude text of the hotspot, e.g. "geo:22.2855,114.1577?q=22.2855,114.1577(Name)".
    String position = owner.hotspot.getLatitude() + "," + owner.hotspot.getLongitude();
    // Uri.encode percent-encodes the name, so spaces, '&' or '?' in it stay inside the label
    // instead of splitting the query.
    Uri route = Uri.parse("geo:" + position + "?q=" + position + "(" + Uri.encode(owner.hotspot.getHotspotName()) + ")");
    owner.startActivity(new Intent(Intent.ACTION_VIEW, route));
  }
}
