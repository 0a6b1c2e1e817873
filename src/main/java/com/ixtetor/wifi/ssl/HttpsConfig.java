/*
 * Holds process-wide SSL settings in public static fields, which SslTrustConfigurator writes
 * before each context it builds.
 */
package com.ixtetor.wifi.ssl;

import java.util.Collection;

/**
 * Shared settings of the SSL checks: the log tag and the issuer names a server's root
 * certificate must contain. Null trusts every issuer.
 */
public class HttpsConfig
{
    public static final String TAG = "HttpsConfig";

    public static Collection trustedIssuers = null;
}
