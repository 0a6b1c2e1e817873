/*
 * Declares an empty final class; it holds no ids, fields or methods.
 */
package com.ixtetor.wifi.android;

public final class ResourceHolder {

}
