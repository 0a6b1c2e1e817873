/*
 * Logs the target host and every subject alternative name at debug level, then hands the match to
 * AbstractVerifier's shared check, so a mismatch still surfaces as that call's SSLException.
 */
package com.ixtetor.wifi.ssl;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ssl.AbstractVerifier;

import com.ixtetor.wifi.util.Logger;

public class LoggingHostnameVerifier extends AbstractVerifier
{
	@Override
	public void verify(String host, String[] cns, String[] subjectAlts)
			throws SSLException
	{
		Logger.debug(HttpsConfig.TAG, "verifying hostname:" + host);
		if (subjectAlts != null)
		{
			for (int i = 0; i < subjectAlts.length; i++)
			{
				Logger.debug(HttpsConfig.TAG, "Certificate Subject " + i + ":" + subjectAlts[i]);
			}
		}
		// Passing false selects the non-strict mode, where a wildcard is not limited to a single
		// subdomain level.
		super.verify(host, cns, subjectAlts, false);
	}
}
