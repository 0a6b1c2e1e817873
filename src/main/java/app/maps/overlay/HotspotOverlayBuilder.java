/*
 * Keeps every ManagedOverlay it creates in a list, and populate adds each one the map view does
 * not already hold. A second populate call adds only the overlays created since the first.
 */
package app.maps.overlay;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.maps.MapView;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the hotspot overlays of a map view and puts them on the map.
 */
public class HotspotOverlayBuilder extends OverlayBuilder {

  private List<ManagedOverlay> overlays = new ArrayList<ManagedOverlay>();

  public HotspotOverlayBuilder(Context context, MapView mapView) {
    super(context, mapView);
  }

  /**
   * The new overlay draws its items with the given marker. It is kept here until populate adds it
   * to the map view.
   */
  public ManagedOverlay createOverlay(Drawable marker) {
    // Names follow the list size, so the first overlay is hotspots0 and the next is hotspots1.
    ManagedOverlay overlay = new ManagedOverlay(this, "hotspots" + overlays.size(), marker);
    overlays.add(overlay);
    return overlay;
  }

  /**
   * Adds the created overlays that are not on the map view yet, in creation order.
   */
  public void populate() {
    for (ManagedOverlay overlay : overlays) {
      if (!mapView.getOverlays().contains(overlay)) {
        mapView.getOverlays().add(overlay);
      }
    }
  }
}
