package com.ixtetor.wifi.android.map;

/**
 * Singleton holding whether the map is enabled.
 */
public class MapState {
  
  /** The instance. */
  private static MapState instance;
  
  /** The enabled. */
  private boolean enabled = false;
  
  /**
   * Returns the shared map state.
   *
   * @return the map state
   */
  public static MapState getInstance() {
    // Created lazily on the first call; the second null check inside the class lock keeps threads
    // that were waiting from replacing an instance already made.
    if (instance == null) {
      synchronized (MapState.class) {
        if(instance == null) {
          instance = new MapState();
        }
      }
    }
    return instance;
  }
  
  /**
   * Sets the enabled.
   *
   * @param enabled the new enabled
   */
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
    return;
  }
  
  /**
   * Checks if is enabled.
   *
   * @return true, if is enabled
   */
  public boolean isEnabled() {
    return enabled;
  }
}
