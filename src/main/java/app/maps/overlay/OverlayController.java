/*
 * Links a map view, its overlay and an OverlayLoader. rebuild and zoom changes both end in the
 * loader's load, and reset clears the overlay's items. The tap and touch callbacks return false,
 * which leaves each event unhandled here.
 */
package app.maps.overlay;

import android.view.MotionEvent;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

/**
 * Takes the events of a ManagedOverlay: zoom changes reload its items, while taps and touches are
 * left to the default handling, so the map can still be moved.
 */
public class OverlayController {

  protected MapView mapView;
  protected OverlayLoader loader;
  protected ManagedOverlay overlay;

  public OverlayController(MapView mapView, OverlayLoader loader, ManagedOverlay overlay) {
    this.mapView = mapView;
    this.loader = loader;
    this.overlay = overlay;
  }

  /**
   * Loads the items of the area shown again.
   */
  public void rebuild() {
    loader.load();
  }

  /**
   * Drops all items; the overlay then holds only its placeholder.
   */
  public void reset() {
    overlay.setItems(null);
  }

  public void onZoomChanged(int oldZoomLevel, int newZoomLevel) {
    // Any zoom change, in or out, asks the loader for the newly shown area, whatever the old and
    // new levels are.
    loader.load();
  }

  /**
   * The tapped item already has the focus; nothing more is done with it here.
   */
  public boolean onItemTap(int index) {
    return false;
  }

  /**
   * Taps on the map outside any item are ignored.
   */
  public void onMapTap(GeoPoint point) {
  }

  /**
   * Returns false so the map view goes on with its own handling of the event.
   */
  public boolean onTouchEvent(MotionEvent event) {
    return false;
  }
}
