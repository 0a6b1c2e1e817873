package app.maps.overlay.loader;

/**
 * What a LazyLoader knows about the items it loaded; ManagedOverlay only hands it on.
 */
public class Details {
}
