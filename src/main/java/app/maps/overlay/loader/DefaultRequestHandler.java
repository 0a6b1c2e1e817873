/*
 * Stores the LazyLoader it was built for and, once setOverlay is called, the overlay it serves;
 * overlay stays null until then.
 */
package app.maps.overlay.loader;

import app.maps.overlay.ManagedOverlay;

/**
 * The request handler a LazyLoader starts with: it only remembers the overlay it serves.
 */
public class DefaultRequestHandler implements RequestHandler {

  protected LazyLoader loader;
  protected ManagedOverlay overlay;

  public DefaultRequestHandler(LazyLoader loader) {
    this.loader = loader;
  }

  public void setOverlay(ManagedOverlay overlay) {
    this.overlay = overlay;
  }
}
