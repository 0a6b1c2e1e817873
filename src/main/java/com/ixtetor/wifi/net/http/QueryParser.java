/*
 * Splits a URL into protocol, host, port, path and query with java.net.URL, then builds a
 * name-to-value table from the text after the first '?'. All of the work happens in the
 * constructor, and getParams returns the table it left. On a malformed URL the exception is only
 * logged, so the table stays empty and the other fields stay unset.
 */
package com.ixtetor.wifi.net.http;

import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import com.ixtetor.wifi.util.Logger;

public class QueryParser {

    String protocol;
    String host;
    int port;
    String path;
    String query;
    String url;
    Hashtable params = new Hashtable();

    public QueryParser(String url) {
        try {
        	this.url = url;
            URL u = new URL(url);
            this.host = u.getHost();
            this.path = u.getPath();
            this.query = u.getQuery();
            this.protocol = u.getProtocol();
            this.port = u.getPort();
            // URL reports -1 when the text names no port, so the scheme's default takes its place,
            // for example 80 for http.
            if (-1 == this.port) {
                this.port = u.getDefaultPort();
            }
            processQuery();
        } catch (Exception ex) {

        	Logger.debug("URLSplit",ex.getMessage());
        }
    }

    /**
     * Each '&'-separated pair becomes an entry. A pair without '=' maps to the empty string, and a
     * repeated name keeps its last value, so "a=1&b&a=3" gives a=3 and b="". StringTokenizer skips
     * empty tokens, so "&&" adds nothing. A value holding '=' keeps only its text up to the next
     * '=': "x=1=2" gives x=1.
     */
    private void parseParams(String p) {
        params = new Hashtable();
        for (StringTokenizer st = new StringTokenizer(p, "&"); st.hasMoreTokens();) {
            String t = st.nextToken();
            StringTokenizer stt = new StringTokenizer(t, "=");
            if (stt.hasMoreTokens()) {
                String name = stt.nextToken();
                String value = "";
                if (stt.hasMoreTokens()) {
                    value = stt.nextToken();
                }
                params.put(name, value);
            }
        }

    }

    private void processQuery() {
        String completeURL = this.url;
        Logger.debug("URLSplit","Complete URL: "+ completeURL);
        if (completeURL.indexOf("?") > -1) {
            // Cuts the raw URL text rather than using the query from URL, so a '#' fragment stays
            // in the last value; values are not percent-decoded.
            completeURL = url.substring(url.indexOf("?") + 1);
            Logger.debug("URLSplit", "Search URL: " + completeURL);
            StringTokenizer token = new StringTokenizer(completeURL, "&");
            while (token.hasMoreTokens()) {
                String value = token.nextToken();
                Logger.debug("URLSplit", "value :" + value);
            }
            parseParams(completeURL);
            logParams();
        }
       
    }

    public void logParams() {
        for (Enumeration en = params.keys(); en.hasMoreElements();) {
            String k = (String) en.nextElement();
        }
    }

    public Hashtable getParams() {
        return this.params;
    }

}
