/*
 * Four plain constants; SSID_MODE_UNKNOWN is declared first, so its ordinal is 0 and it sorts
 * first.
 */
package com.ixtetor.wifi.android.controller;

/**
 * How the current SSID relates to the phonebook: the operator's own (home), a partner's
 * (roaming), any other network (third party), or none.
 */
public enum SsidMode {
    SSID_MODE_UNKNOWN, SSID_MODE_HOME, SSID_MODE_ROAMING, SSID_MODE_3RDPARTY
}
