package app.maps.overlay;

import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

/**
 * An OverlayItem that takes its marker from the marker provider of its parent
 * ManagedOverlay, when one is set.
 */
public class ManagedOverlayItem extends OverlayItem {

  private ManagedOverlay overlay;

  public ManagedOverlayItem(GeoPoint point, String title, String snippet) {
    super(point, title, snippet);
  }

  public void setOverlay(ManagedOverlay overlay) {
    this.overlay = overlay;
  }

  /**
   * setOverlay must run before this. ManagedOverlay calls it whenever it adds items; with no
   * overlay set, this throws NullPointerException.
   */
  @Override
  public Drawable getMarker(int stateBitset) {
    if (overlay.markerProvider != null) {
      // The provider gets the overlay's default marker to fall back on.
      return overlay.markerProvider.getMarker(this, overlay.defaultMarker,
              stateBitset);
    }

    return super.getMarker(stateBitset);
  }
}
