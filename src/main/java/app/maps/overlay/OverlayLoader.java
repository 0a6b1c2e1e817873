/*
 * Forwards each load request to its overlay's lazyLoad, passing the current wall-clock time in
 * milliseconds as the request time.
 */
package app.maps.overlay;

/**
 * Asks its overlay to load the items of the area shown, whenever the controller reports a change of
 * the map view.
 */
public class OverlayLoader {

  protected ManagedOverlay overlay;
  protected OverlayController controller;

  public OverlayLoader(ManagedOverlay overlay) {
    this.overlay = overlay;
  }

  public void setController(OverlayController controller) {
    this.controller = controller;
  }

  /**
   * The overlay ignores the request while its lazy loading is disabled.
   */
  public void load() {
    overlay.lazyLoad(System.currentTimeMillis());
  }
}
