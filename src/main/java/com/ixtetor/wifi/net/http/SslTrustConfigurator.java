/*
 * Installs certificate and host-name checks for HTTPS, either on an HttpClient's scheme registry
 * or as the process-wide defaults of HttpsURLConnection. Each path builds a TLS context around
 * LoggingTrustManager, after writing its issuer list into the static HttpsConfig.trustedIssuers.
 * That field is shared by the whole process, so it holds whatever the last call wrote. The
 * platform's original factory and verifier are captured when the class loads, so
 * enforceCertificates can return to them after trustAll.
 */
package com.ixtetor.wifi.net.http;

import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.AllowAllHostnameVerifier;

import com.ixtetor.wifi.ssl.HttpsConfig;
import com.ixtetor.wifi.ssl.LoggingHostnameVerifier;
import com.ixtetor.wifi.ssl.LoggingTrustManager;
import com.ixtetor.wifi.ssl.VerifyingSSLSocketFactory;
import com.ixtetor.wifi.util.Logger;

/**
 * Sets up the certificate checks of a request. With trusted CA names, a server's root issuer
 * must contain one of them; with none (null), every certificate is accepted.
 */
public class SslTrustConfigurator {

	private static final String TAG = SslTrustConfigurator.class.getSimpleName();

	// the platform's own checks, taken before anything replaces them
	private static final SSLSocketFactory platformFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
	private static final HostnameVerifier platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

	/**
	 * Kept as given. applyTo treats only null as no list, while enforceCertificates treats null
	 * and an empty list alike.
	 */
	private final List trustedCaNames;

	private SslTrustConfigurator(List trustedCaNames) {
		this.trustedCaNames = trustedCaNames;
	}

	public static SslTrustConfigurator forTrustedCaNames(List trustedCaNames) {
		return new SslTrustConfigurator(trustedCaNames);
	}

	/**
	 * Writes the shared issuer list before building the context. Only the trust manager is chosen
	 * here; keys and randomness come from the provider defaults.
	 */
	private SSLContext issuerCheckingContext(List issuers) throws Exception {
		HttpsConfig.trustedIssuers = issuers;
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, new TrustManager[] { new LoggingTrustManager() }, null);
		return context;
	}

	/**
	 * Registers the https scheme of an HttpClient. Host names are checked only when CA names are
	 * given.
	 */
	public void applyTo(HttpClient client) {
		try {
			VerifyingSSLSocketFactory factory = new VerifyingSSLSocketFactory(issuerCheckingContext(trustedCaNames)
					.getSocketFactory());
			// Null accepts every certificate, so host names go unchecked as well. An empty list
			// still gets the checking verifier.
			if (trustedCaNames == null) {
				factory.setHostnameVerifier(new AllowAllHostnameVerifier());
			} else {
				factory.setHostnameVerifier(new LoggingHostnameVerifier());
			}
			// Replaces any earlier https scheme on port 443. On failure nothing is registered and
			// the error is only logged.
			client.getConnectionManager().getSchemeRegistry().register(new Scheme("https", factory, 443));
		} catch (Exception e) {
			Logger.logError(TAG, "Failed to set SSL checks for HttpClient: " + e);
		}
	}

	/**
	 * URL connections get the platform's checks, plus the issuer check when CA names are given.
	 */
	public void enforceCertificates() {
		// The platform verifier goes back first, so a trustAll made earlier is undone even if
		// building the socket factory fails below.
		HttpsURLConnection.setDefaultHostnameVerifier(platformVerifier);
		if (trustedCaNames == null || trustedCaNames.size() == 0) {
			HttpsURLConnection.setDefaultSSLSocketFactory(platformFactory);
			return;
		}
		try {
			HttpsURLConnection.setDefaultSSLSocketFactory(issuerCheckingContext(trustedCaNames).getSocketFactory());
		} catch (Exception e) {
			Logger.logError(TAG, "Failed to set SSL checks for URLConnection: " + e);
		}
	}

	/**
	 * URL connections accept every certificate and host name.
	 */
	public void trustAll() {
		try {
			// Passing null also sets the shared issuer list to null for the whole process.
			HttpsURLConnection.setDefaultSSLSocketFactory(issuerCheckingContext(null).getSocketFactory());
			HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
				@Override
				public boolean verify(String hostname, SSLSession session) {
					return true;
				}
			});
		} catch (Exception e) {
			Logger.logError(TAG, "Failed to trust all for URLConnection: " + e);
		}
	}
}
