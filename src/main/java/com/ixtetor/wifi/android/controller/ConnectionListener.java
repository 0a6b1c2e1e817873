package com.ixtetor.wifi.android.controller;

/**
 * Called on whichever thread changes state, including background task threads.
 */
public interface ConnectionListener {
    /**
     * Notify listener when the ixtetor application state is changed.
     */
    void update(ConnectionHost observable, Object stateObject);
}
