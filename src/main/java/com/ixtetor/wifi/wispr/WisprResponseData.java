package com.ixtetor.wifi.wispr;

import android.text.TextUtils;

import com.ixtetor.wifi.net.http.ResponseHeaders;

import java.net.URI;
import java.security.InvalidParameterException;

/**
 * WISPR response data. It contains the WISPR response message and its meta
 * data.
 */
public class WisprResponseData {

    private static final String TAG = WisprResponseData.class.getSimpleName();

    /**
     * Holds the request URI passed to the constructor. It is also the base for relative URLs in
     * the parsed response.
     */
    private URI requestUri;

    private ResponseHeaders headers;

    private String rawResponse;

    private WisprResponse wisprResponse;

    /**
     * Constructor of WisprResponseData
     * 
     * @param requestUri
     *            The URI of request reached.
     * @param headers
     *            The HTTP headers returned by request sent to requestUri
     * @param rawResponse
     *            The response string from requested URI.
     * 
     */
    public WisprResponseData(URI requestUri, ResponseHeaders headers, String rawResponse) {
        // These repeat WisprResponse's checks so the error messages name this class's parameters.
        // An empty rawResponse is rejected as well as null.
        if (requestUri == null) {
            throw new InvalidParameterException("requestUri must not be null");
        }
        if (TextUtils.isEmpty(rawResponse)) {
            throw new InvalidParameterException("rawResponse must not be null");
        }
        this.requestUri = requestUri;
        this.headers = headers;
        this.rawResponse = rawResponse;
        // Parsed eagerly, so the WISPr block is extracted at construction.
        wisprResponse = new WisprResponse(requestUri,headers,rawResponse);
    }

    public WisprResponse  getWisprResponse() {
        return wisprResponse;
    }

    /**
     * Returns the URI this response given from.
     * 
     * @return the URI this response given from.
     */
    public URI getRequestUri() {
        return requestUri;
    }

}
