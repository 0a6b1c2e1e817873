package com.ixtetor.wifi.android.controller;

/**
 * Called on whichever thread changes state, including background task threads.
 */
public interface Observer2 {
    /**
     * Notify listener when the ixtetor application state is changed.
     */
    void update(Observable2 observable, Object stateObject);
}
