package com.ixtetor.wifi.android.connection;

/**
 * Called on whichever thread changes state, including background task threads.
 */
public interface ConnectionListener {
    /**
     * Notify listener when the ixtetor application state is changed.
     */
    void onStateChanged(ConnectionHost connectionHost, Object stateObject);
}
