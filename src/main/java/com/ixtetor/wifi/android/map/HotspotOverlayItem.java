package com.ixtetor.wifi.android.map;

import app.maps.overlay.ManagedOverlayItem;

import com.google.android.maps.GeoPoint;

import com.ixtetor.wifi.android.map.data.MapPlace;

/**
 * Overlay item that carries the hotspot it marks.
 */
public class HotspotOverlayItem extends ManagedOverlayItem {
  
  /** The hotspot. */
  private MapPlace hotspot;
  
  /**
   * Instantiates a new hotspot overlay item.
   *
   * @param point the point
   * @param title the title
   * @param snippet the snippet
   */
  public HotspotOverlayItem(GeoPoint point, String title, String snippet) {
    super(point, title, snippet);
  }
  
  /**
   * Gets the hotspot.
   *
   * @return the hotspot
   */
  public MapPlace getHotspot() {
    return hotspot;
  }
  
  /**
   * Sets the hotspot.
   *
   * @param hotspot the new hotspot
   */
  public void setHotspot(MapPlace hotspot) {
    // The constructor leaves the hotspot unset, so getHotspot returns null until a caller stores a
    // place here with setHotspot.
    this.hotspot = hotspot;
  }
}
