/*
 * Runnable that reads the current SSID and reports the connection if the controller accepts that
 * SSID, or otherwise switches to the best access point.
 */
package com.ixtetor.wifi.android.controller;

class ConnectTask implements Runnable {
    final AppController controller;

    ConnectTask(AppController controller) {
        super();
        this.controller = controller;
    }

    public void run() {
        if (controller.isIxtetorSsid(controller.wifiInfo.getCurrentSsid())) {
            controller.onConnectedAp();
        } else {
            controller.switchToBestAp();
        }
    }
}
