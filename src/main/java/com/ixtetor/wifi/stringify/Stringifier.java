package com.ixtetor.wifi.stringify;

/**
 * A class that converts an arbitrary object to a string.
 */
public interface Stringifier {
	
	/**
	 * StringifierRegistry.stringify never passes null to this method.
	 */
	String stringify (Object object);

}
