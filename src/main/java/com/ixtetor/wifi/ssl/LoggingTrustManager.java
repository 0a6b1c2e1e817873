/*
 * Copies details of each server certificate chain into the CertificateInfo obtained from
 * AppContext. When HttpsConfig.trustedIssuers is set, the chain must also pass the platform's
 * default trust manager, and the issuer of its last certificate must contain one of the configured
 * strings. The leaf at index 0 supplies the subject, validity dates and issuer, and the last entry
 * supplies the root issuer. Client checks do nothing.
 */
package com.ixtetor.wifi.ssl;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Iterator;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import com.ixtetor.wifi.model.CertificateInfo;
import com.ixtetor.wifi.app.AppContext;
import com.ixtetor.wifi.util.Logger;
import com.ixtetor.wifi.util.TimeFormatter;

public class LoggingTrustManager implements X509TrustManager
{
    public LoggingTrustManager()
    {
        Logger.debug(HttpsConfig.TAG, "_X509TrustManager()");
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType)
    {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
        throws CertificateException
    {
        Logger.debug(HttpsConfig.TAG, "checkServerTrusted()");
        if (chain == null || chain.length <= 0)
        {
            Logger.error(HttpsConfig.TAG, "invalid server certs");
            return;
        }
        // default use RootCA
        final String issuer = chain[chain.length - 1].getIssuerDN()
                .getName();
        Logger.debug(HttpsConfig.TAG, "server:issuer:" + issuer);

        // These fields are written before any trust decision is made, so they are filled in even
        // for a chain that is rejected further down.
        CertificateInfo certInfo = AppContext.getInstance().getCertificateInfo();

        certInfo.setRootIssuer(issuer);
        certInfo.setSubject(chain[0].getSubjectDN().getName());
        Date certT = chain[0].getNotBefore();
        certInfo.setNotBefore(TimeFormatter.format(certT));

        certT = chain[0].getNotAfter();
        certInfo.setNotAfter(TimeFormatter.format(certT));
        certInfo.setIssuer(chain[0].getIssuerDN().getName());

        // if enabled, check issuer
        if (HttpsConfig.trustedIssuers != null)
        {
            // the platform checks the chain's signatures up to a trusted root first
            X509TrustManager platform;
            try
            {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory fall back to the platform's default set of
                // trusted CA certificates.
                factory.init((KeyStore) null);
                platform = (X509TrustManager) factory.getTrustManagers()[0];
            }
            catch (GeneralSecurityException e)
            {
                // Wrapping the error keeps the method inside its declared CertificateException
                // contract when no default trust manager can be built.
                throw new CertificateException(e);
            }
            // This call throws CertificateException for a bad signature or an unknown root, so the
            // issuer list below is consulted only for chains the platform already trusts.
            platform.checkServerTrusted(chain, authType);
            boolean accepted = false;
            Iterator iterator = HttpsConfig.trustedIssuers.iterator();
            while (iterator.hasNext())
            {
                // The match is by substring, and the first hit ends the loop. For example, an
                // issuer of "CN=Example Root, O=Example" is accepted by the entry "Example Root".
                if (issuer.contains((String) iterator.next()))
                {
                    accepted = true;
                    break;
                }
            }
            // An empty trustedIssuers collection never sets accepted, so every chain is rejected.
            if (!accepted)
            {
                Logger.debug(HttpsConfig.TAG, "not found ssl issuer");
                throw new CertificateException("issuer:" + issuer + " not accept");
            }
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers()
    {
        return null;
    }
}
