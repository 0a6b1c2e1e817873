package com.ixtetor.wifi.android.controller;

    class ConnectRetryTask implements Runnable {
        final AppController controller;
        ConnectRetryTask(AppController abscontcontroller) {
            super();
            controller = abscontcontroller;
        }

        /**
         * Runs the subclass's onConnectAttempt off the thread that started it.
         */
        public void run() {
            controller.onConnectAttempt();
        }
    }
