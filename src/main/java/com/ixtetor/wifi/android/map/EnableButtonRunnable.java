package com.ixtetor.wifi.android.map;

/**
 * Runnable that turns the owner's my-location button back on when run.
 */
class EnableButtonRunnable implements Runnable {

  /** The owner. */
  final ACNMapActivity owner;

  /**
   * Instantiates a new enable button runnable.
   *
   * @param owner the owner
   */
  EnableButtonRunnable(ACNMapActivity owner) {
    this.owner = owner;
  }

  /* (non-Javadoc)
   * @see java.lang.Runnable#run()
   */
  @Override
  public void run() {
    owner.myLocationButton.setEnabled(true);
  }
}
