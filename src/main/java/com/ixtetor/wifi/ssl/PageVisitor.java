package com.ixtetor.wifi.ssl;

import android.text.TextUtils;

import java.io.IOException;
import java.net.URI;
import java.util.List;

import com.ixtetor.wifi.util.Logger;
import com.ixtetor.wifi.net.PageResult;

public class PageVisitor {
    private String userAgent;
    private URI uri;

    public PageVisitor(URI uri, String userAgent) {
        this.uri = uri;
        this.userAgent = userAgent;
    }

    public static int NONE = 0;
    public static int ERROR_ONE = Integer.MIN_VALUE + 1;
    public static int ERROR_TWO = Integer.MIN_VALUE + 2;
    public static int ERROR_THREE = Integer.MIN_VALUE + 3;
    public static int ERROR_FOUR = Integer.MIN_VALUE + 4;

    private PageResult tryClients(URI url, String method, String postOrGetData, int timeout,
            boolean followRedirect, boolean keepAlive, List customHeaders) throws IOException {
        if (url != null) {
            PageResult result = null;
            ClientType[] clients = { ClientType.APACHE_DEFAULT_CLIENT, ClientType.URL_CONNECTION };
            HttpFetcher fetcher = new HttpFetcher(userAgent);

            for (int i = 0; i < clients.length; i++) {
                try {
                    result = fetcher.fetch(url, method, postOrGetData, timeout, followRedirect,
                            clients[i], keepAlive, customHeaders);
                    if (result != null)
                        break;
                } catch (IOException e) {
                    Logger.debug("VisitPage", "Got exception by using: " + clients[i] + ": " + e);
                    if (i == clients.length - 1) { // reach the last client
                        throw e;
                    }
                }
            }

            return result;
        }
        return null;
    }

    public PageResult getPage(int timeout, boolean followRedirect, boolean keepAlive, List customHeaders)
            throws IOException {
        return tryClients(uri, "GET", null, timeout, followRedirect, keepAlive, customHeaders);
    }

    public PageResult requestPage(String postData, int timeout, boolean followRedirect, boolean keepAlive, List customHeaders)
            throws IOException {
        if (TextUtils.isEmpty(postData))
            return tryClients(uri, "GET", postData, timeout, followRedirect, keepAlive, customHeaders);
        else
            return tryClients(uri, "POST", postData, timeout, followRedirect, keepAlive, customHeaders);
    }

}
