package app.maps.overlay.loader;

/**
 * Listener of a LazyLoader's loads.
 */
public interface LoadListener {
}
