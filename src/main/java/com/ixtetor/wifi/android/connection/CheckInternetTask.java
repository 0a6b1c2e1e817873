package com.ixtetor.wifi.android.connection;

class CheckInternetTask implements Runnable {
    final AbstractConnectionController controller;

    CheckInternetTask(AbstractConnectionController abscontcontroller) {
        super();
        this.controller = abscontcontroller;
    }

    /**
     * The flag is cleared after the check so a later check can start.
     */
    public void run() {
        controller.checkInternet();
        controller.checkingInternet = false;
    }
}
