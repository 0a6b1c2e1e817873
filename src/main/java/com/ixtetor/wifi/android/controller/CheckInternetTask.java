/*
 * Runnable that runs the controller's internet check, then clears the controller's
 * checkingInternet flag.
 */
package com.ixtetor.wifi.android.controller;

class CheckInternetTask implements Runnable {
    final AppController controller;

    CheckInternetTask(AppController controller) {
        super();
        this.controller = controller;
    }

    public void run() {
        controller.checkInternet();
        // Reached only if checkInternet returns normally; if it throws, the flag stays set.
        controller.checkingInternet = false;
    }
}
