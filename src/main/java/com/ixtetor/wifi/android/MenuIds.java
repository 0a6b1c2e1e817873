/*
 * Two compile-time int constants sharing the 0x7f0b high half.
 */
package com.ixtetor.wifi.android;

public final class MenuIds {
	public static final int aplist_menu = 0x7f0b0000;
	public static final int network_menu = 0x7f0b0001;
}
