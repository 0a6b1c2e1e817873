package com.ixtetor.wifi.android;

/**
 * Readiness check that gates starting the service and showing dialogs. MainActivity ignores the
 * result of reset.
 */
public interface ConnectionGate {
    boolean reset();

    boolean isReady();
}
