package app.maps.overlay.loader;

import app.maps.overlay.ManagedOverlay;

import com.google.android.maps.GeoPoint;

import java.util.List;

/**
 * Supplies items for a map region. ManagedOverlay hands it out only while lazy loading is enabled.
 */
public interface ItemProvider {

  /**
   * Returns the overlay items for the area between the two given points.
   *
   * @param ul
   *          the first corner point
   * @param lr
   *          the second corner point
   * @param parent
   *          the ManagedOverlay object
   * @return the list of overlay items
   */
  public List getItemsInBounds(GeoPoint ul, GeoPoint lr,
          ManagedOverlay parent);
}
