package app.maps.overlay;

import android.graphics.drawable.Drawable;

/**
 * Chooses the marker of each item of a ManagedOverlay.
 */
public interface MarkerProvider {

  /**
   * @param defaultMarker the overlay's own marker, to fall back on
   * @param state the item's state bits
   */
  public Drawable getMarker(ManagedOverlayItem item, Drawable defaultMarker, int state);
}
