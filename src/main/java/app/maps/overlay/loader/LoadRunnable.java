/*
 * Polls the LazyLoader's shared fields every 100 ms while running is true. When a load is
 * requested and its pending time has passed, it clears the request. Then, if an item provider is
 * set, it computes the visible bounds and gives the provider's items to the owner overlay.
 */
package app.maps.overlay.loader;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import java.util.List;

/**
 * The body of a LazyLoader's thread: once a requested load is due, it asks the item provider for
 * the items of the area the map view shows and gives them to the overlay.
 */
class LoadRunnable implements Runnable {

  private static final long POLL_MILLIS = 100;

  final LazyLoader loader;

  LoadRunnable(LazyLoader loader) {
    this.loader = loader;
  }

  public void run() {
    while (loader.running) {
      if (loader.loadRequested && System.currentTimeMillis() >= loader.pendingLoadTime) {
        // The request is cleared before loading, so a request made during the load is kept for the
        // next pass.
        loader.resetLoad();
        if (loader.itemProvider != null) {
          load();
        }
      }
      try {
        Thread.sleep(POLL_MILLIS);
      } catch (InterruptedException e) {
        // An interrupt ends the thread even while running is still true.
        return;
      }
    }
  }

  /**
   * The corners follow from the centre, the zoom level and the view size: at zoom level z the
   * world's 360 degrees span 256 * 2^z pixels.
   */
  private void load() {
    MapView mapView = loader.owner.getContext().getMapView();
    GeoPoint center = mapView.getMapCenter();
    // Example: at zoom 10 the world spans 262144 pixels, about 1373 microdegrees per pixel, so a
    // view 480 pixels high gets a halfLat of about 329590.
    double microdegreesPerPixel = 360e6 / (256.0 * (1 << mapView.getZoomLevel()));
    int halfLat = (int) (mapView.getHeight() / 2.0 * microdegreesPerPixel);
    int halfLon = (int) (mapView.getWidth() / 2.0 * microdegreesPerPixel);
    GeoPoint upperLeft = new GeoPoint(center.getLatitudeE6() + halfLat, center.getLongitudeE6() - halfLon);
    GeoPoint lowerRight = new GeoPoint(center.getLatitudeE6() - halfLat, center.getLongitudeE6() + halfLon);
    List items = loader.itemProvider.getItemsInBounds(upperLeft, lowerRight, loader.owner);
    loader.owner.setItems(items);
    mapView.postInvalidate();
  }
}
