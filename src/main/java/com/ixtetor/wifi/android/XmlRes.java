/*
 * Holds six pairs of int ids with upper 16 bits 0x7f0a, each name followed by a _value partner one
 * higher, such as alert_mode 0x7f0a0008 and alert_mode_value 0x7f0a0009.
 */
package com.ixtetor.wifi.android;

public final class XmlRes {

	public static final int login_method = 0x7f0a0000;
	public static final int login_method_value = 0x7f0a0001;
	public static final int upgrade_hotspot_directory = 0x7f0a0002;
	public static final int upgrade_hotspot_directory_value = 0x7f0a0003;
	public static final int check_for_upgrade = 0x7f0a0004;
	public static final int check_for_upgrade_value = 0x7f0a0005;
	public static final int alert_setting = 0x7f0a0006;
	public static final int alert_setting_value = 0x7f0a0007;
	public static final int alert_mode = 0x7f0a0008;
	public static final int alert_mode_value = 0x7f0a0009;
	public static final int recommend = 0x7f0a000a;
	public static final int recommend_value = 0x7f0a000b;
}
