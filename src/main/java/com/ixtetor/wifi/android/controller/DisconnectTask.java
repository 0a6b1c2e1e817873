/*
 * Runnable that calls the controller's logoff once each time it is run; the controller passed in
 * is its only state.
 */
package com.ixtetor.wifi.android.controller;

class DisconnectTask implements Runnable {
    final AppController controller;

    DisconnectTask(AppController controller) {
        this.controller = controller;
    }

    /**
     * The logoff goes to the hotspot, so it runs off the thread that asked for it.
     */
    public void run() {
        controller.logoff();
    }
}
