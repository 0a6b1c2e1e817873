/*
 * Enumerates authentication types, including WISPr, 802.1X, WPA, WPA2 and an unknown value.
 */
package com.ixtetor.wifi.api;

/**
 * 认证类型
 * 
 */
public enum AuthType {
	
	IXTETOR_AUTH_TYPE_WISPR,
	
	IXTETOR_AUTH_TYPE_8021X,
	
	IXTETOR_AUTH_TYPE_WEP_WISPR,
	
	IXTETOR_AUTH_TYPE_WPA,
	
	IXTETOR_AUTH_TYPE_WPA2,
	
	IXTETOR_AUTH_TYPE_UNKNOWN

}
