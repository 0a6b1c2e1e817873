package com.ixtetor.wifi.encoding.codec.binary.base64;

import android.util.Base64;

/**
 * Base64 (RFC 2045 alphabet) over the platform's android.util.Base64, so that it does not depend
 * on the old commons-codec copy that older Android frameworks put ahead of the APK's own.
 */
public class Base64Codec {

	/**
	 * Encodes without line breaks.
	 */
	public String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public String encodeToString(byte[] data) {
		return encode(data);
	}

	public byte[] decode(String data) {
		return decodeBase64(data);
	}

	/**
	 * Input that is not Base64 decodes to no bytes, as the lenient commons-codec decoder gave.
	 */
	public static byte[] decode(byte[] data) {
		try {
			return Base64.decode(data, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			return new byte[0];
		}
	}

	public static byte[] decodeBase64(String data) {
		return data == null ? null : decode(data.getBytes());
	}
}
