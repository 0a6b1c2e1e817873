/*
 * Lets a LazyLoader give its handler the overlay whose requests it serves.
 */
package app.maps.overlay.loader;

import app.maps.overlay.ManagedOverlay;

/**
 * Handles the load requests of a LazyLoader for one overlay.
 */
public interface RequestHandler {

  public void setOverlay(ManagedOverlay overlay);
}
