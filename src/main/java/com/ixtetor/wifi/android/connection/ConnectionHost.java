package com.ixtetor.wifi.android.connection;

/**
 * Passed to listeners as the source of a change; it declares no methods.
 */
public interface ConnectionHost {
}
