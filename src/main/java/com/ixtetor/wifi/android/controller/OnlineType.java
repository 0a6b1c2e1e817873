/*
 * Plain enum of two constants, with no fields or behavior of its own.
 */
package com.ixtetor.wifi.android.controller;

/**
 * Online through this app's own login, or through some other means.
 */
public enum OnlineType {
    ONLINE_TYPE_IXTETOR, ONLINE_TYPE_OTHERS
}
