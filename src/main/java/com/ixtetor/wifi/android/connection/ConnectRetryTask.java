package com.ixtetor.wifi.android.connection;

    class ConnectRetryTask implements Runnable {
        final AbstractConnectionController controller;
        ConnectRetryTask(AbstractConnectionController abscontcontroller) {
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
