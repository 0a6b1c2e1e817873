/*
 * Holds the context and map view that subclasses such as HotspotOverlayBuilder use when they
 * create overlays and put them on the map.
 */
package app.maps.overlay;

import android.content.Context;

import com.google.android.maps.MapView;

/**
 * Base of the builders that create ManagedOverlays for one map view.
 */
public class OverlayBuilder {

  protected Context context;
  protected MapView mapView;

  public OverlayBuilder(Context context, MapView mapView) {
    this.context = context;
    this.mapView = mapView;
  }

  public MapView getMapView() {
    return mapView;
  }
}
