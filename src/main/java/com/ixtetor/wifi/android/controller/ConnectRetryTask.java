/*
 * Runnable that holds only its controller and, when run, makes one connection attempt through
 * onConnectAttempt.
 */
package com.ixtetor.wifi.android.controller;

    class ConnectRetryTask implements Runnable {
        final AppController controller;
        ConnectRetryTask(AppController controller) {
            super();
            this.controller = controller;
        }

        public void run() {
            controller.onConnectAttempt();
        }
    }
