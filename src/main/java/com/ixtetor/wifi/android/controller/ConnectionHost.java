/*
 * Empty marker type passed to ConnectionListener.update as the source of a change.
 */
package com.ixtetor.wifi.android.controller;

public interface ConnectionHost {
}
