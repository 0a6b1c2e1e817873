/*
 * When constructed, starts one daemon thread running a LoadRunnable over this loader. Also holds
 * the load request, which requestLoad sets and resetLoad clears, both under the loader's lock so
 * the flag and the time change together.
 */
package app.maps.overlay.loader;

import app.maps.overlay.ManagedOverlay;

/**
 * Loads overlay data on a background daemon thread; requestLoad marks a load
 * as pending.
 */
public class LazyLoader {

  protected volatile boolean running = true;
  protected LoadListener listener;
  protected ManagedOverlay owner;
  protected ItemProvider itemProvider;
  protected Details details;
  protected Thread thread;
  protected RequestHandler requestHandler = new DefaultRequestHandler(this);

  /**
   * volatile, so a value written under the lock is visible to threads that read it without the
   * lock.
   */
  volatile long pendingLoadTime = 0;
  volatile boolean loadRequested = false;

  public LazyLoader(ManagedOverlay overlay) {
    this.owner = overlay;
    this.requestHandler.setOverlay(owner);
    startThread();
  }

  final synchronized void resetLoad() {
    loadRequested = false;
    pendingLoadTime = 0;
  }

  public synchronized void startThread() {
    // The null check keeps repeated calls from starting a second thread.
    if (thread == null) {
      thread = new Thread(new LoadRunnable(this));
      thread.setDaemon(true);
      thread.start();
    }
  }

  public synchronized void requestLoad(long time) {
    loadRequested = true;
    pendingLoadTime = time;
  }

  public ItemProvider getItemProvider() {
    return itemProvider;
  }

  public Details getDetails() {
    return details;
  }
}
