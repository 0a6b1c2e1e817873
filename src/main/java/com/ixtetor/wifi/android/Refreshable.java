/*
 * Contract for objects that can be told to refresh themselves.
 */
package com.ixtetor.wifi.android;

public interface Refreshable {

    void refresh();
}
