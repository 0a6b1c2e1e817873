/*
 * Computes the MD5 of everything a stream yields. It returns either the raw digest bytes or a
 * lowercase hex string from commons-codec. The stream is read to its end and left open for the
 * caller to close.
 */
package com.ixtetor.wifi.digest;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Hex;

/**
 * MD5 digest functions.
 */
public class Md5Digests {

	private static MessageDigest newMd5() {
		return getDigest("MD5");
	}

	/**
	 * Turns the checked NoSuchAlgorithmException into an unchecked RuntimeException that keeps
	 * only the message.
	 */
	static MessageDigest getDigest(String algorithm) {
		try {
			return MessageDigest.getInstance(algorithm);
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	public static byte[] digest(InputStream in) throws IOException {
		return digestStream(newMd5(), in);
	}

	/**
	 * Reads 1024-byte chunks until read returns -1. A read of 0 bytes adds nothing and the loop
	 * continues. An empty stream gives the digest of empty input.
	 */
	private static byte[] digestStream(MessageDigest digester, InputStream in)
			throws IOException {
		byte[] buffer = new byte[1024];
		int n = in.read(buffer, 0, buffer.length);
		while (n > -1) {
			digester.update(buffer, 0, n);
			n = in.read(buffer, 0, buffer.length);
		}
		return digester.digest();
	}

	public static String hexDigest(InputStream in) throws IOException {
		return Hex.encodeHexString(digest(in));
	}

}
