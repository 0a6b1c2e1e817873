/*
 * Lists EAP methods. The constant name is the text written into configurations.
 */
package com.ixtetor.wifi.eap;

public enum EapMethod {
	PEAP, // need set password, phase2 method, and anonymous identity
	TLS,
	TTLS,
	PWD,  
	SIM,  // need identity only
	AKA   // need identity only
}
