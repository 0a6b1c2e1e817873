/*
 * Fetches one fixed URI, trying the APACHE_DEFAULT_CLIENT type first and then URL_CONNECTION when
 * the first throws or returns nothing. request without data always sends GET; with data it sends
 * POST unless the data is empty. Each failed attempt is logged at debug level, and only the last
 * client's exception reaches the caller.
 */
package com.ixtetor.wifi.net.http;

import android.text.TextUtils;

import java.io.IOException;
import java.net.URI;
import java.util.List;

import com.ixtetor.wifi.util.Logger;
import com.ixtetor.wifi.wispr.WisprResponseData;

public class HttpRequester {
    private String userAgent;
    private URI uri;

    public HttpRequester(URI uri, String userAgent) {
        this.uri = uri;
        this.userAgent = userAgent;
    }

    public static int NONE = 0;
    public static int ERROR_ONE = Integer.MIN_VALUE + 1;
    public static int ERROR_TWO = Integer.MIN_VALUE + 2;
    public static int ERROR_THREE = Integer.MIN_VALUE + 3;
    public static int ERROR_FOUR = Integer.MIN_VALUE + 4;

    private WisprResponseData tryClients(URI url, String method, String postOrGetData, int timeout,
            boolean followRedirect, boolean strictCertificateCheck, List trustedCaNames) throws IOException {
        // A null URI returns null without trying any client.
        if (url != null) {
            WisprResponseData result = null;
            HttpClientType[] clients = { HttpClientType.APACHE_DEFAULT_CLIENT, HttpClientType.URL_CONNECTION };
            HttpSender fetcher = new HttpSender(userAgent);

            for (int i = 0; i < clients.length; i++) {
                try {
                    result = fetcher.execute(url, method, postOrGetData, timeout, followRedirect,
                            clients[i], strictCertificateCheck, trustedCaNames);
                    // A null result moves on to the next client, and if every client returns null
                    // the method returns null.
                    if (result != null)
                        break;
                } catch (IOException e) {
                    Logger.debug("VisitPage", "Got exception by using: " + clients[i] + ": " + e);
                    // An exception from an earlier client is only logged, while one from the last
                    // client is rethrown; when both clients fail, the caller sees the second
                    // exception.
                    if (i == clients.length - 1) { // reach the last client
                        throw e;
                    }
                }
            }

            return result;
        }
        return null;
    }

    public WisprResponseData request(int timeout, boolean followRedirect, boolean strictCertificateCheck, List trustedCaNames)
            throws IOException {
        return tryClients(uri, "GET", null, timeout, followRedirect, strictCertificateCheck, trustedCaNames);
    }

    public WisprResponseData request(String postData, int timeout, boolean followRedirect, boolean strictCertificateCheck, List trustedCaNames)
            throws IOException {
        // A null or empty body falls back to GET, still passing postData along.
        if (TextUtils.isEmpty(postData))
            return tryClients(uri, "GET", postData, timeout, followRedirect, strictCertificateCheck, trustedCaNames);
        else
            return tryClients(uri, "POST", postData, timeout, followRedirect, strictCertificateCheck, trustedCaNames);
    }

}
