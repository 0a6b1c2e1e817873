/*
 * Enumerates three authentication kinds, one of them named as unknown.
 */
package com.ixtetor.wifi.eap;

public enum AuthType {
	AuthTypeUnknown,
	AuthTypeEapSim,
	AuthTypeWispr
}
