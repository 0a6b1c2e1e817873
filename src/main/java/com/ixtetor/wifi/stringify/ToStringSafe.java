package com.ixtetor.wifi.stringify;

/**
 * A Stringifier that calls toString and returns an exception string if one
 * occurs.
 */
class ToStringSafe implements Stringifier {

	@Override
	public String stringify(Object object) {
		String text = null;
		try {
			// A null object throws here, so the text of that NullPointerException is returned
			// instead.
			text = object.toString();
		} catch (Exception ex) {
			text = ex.toString();
		}
		return text;
	}

}
