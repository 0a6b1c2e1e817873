/*
 * Decides, for Apache's DefaultHttpClient, whether a failed execution should be repeated. The
 * retry limit is read once from the config database at construction. retryRequest then rejects
 * timeouts, refused connections and SSL errors, and retries DNS failures. For other I/O errors it
 * retries unless an entity-enclosing request was already sent.
 */
package com.ixtetor.wifi.net.http;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

import com.ixtetor.wifi.database.ConfigDatabase;
import com.ixtetor.wifi.util.Logger;

public class RetryHandler implements HttpRequestRetryHandler {

	private static final String TAG = RetryHandler.class.getSimpleName();

	// set default retry times
	private int maxRetries = 3;

	/** if true, also retry requests that enclose an entity and were already sent. */
	private final boolean retryOnSentRequest;

	public RetryHandler() {
		this(false);
	}

	public RetryHandler(boolean retryOnSentRequest) {
		this.retryOnSentRequest = retryOnSentRequest;
		// A missing or non-numeric HTTPExceptionRetryTimes value makes parseInt throw, which
		// leaves maxRetries at 3.
		String maxRetriesStr = ConfigDatabase.getInstance().getValue("HTTPExceptionRetryTimes");
		try {
	        this.maxRetries = Integer.parseInt(maxRetriesStr);
        } catch (NumberFormatException e) {
        	Logger.logWarning(TAG, "Can not parse retry times for HTTP operation exception, set it to 3");
        }
	}

	/**
	 * Returns true if the request does not enclose an entity and can
	 * therefore be repeated.
	 */
	private boolean isBodyless(HttpRequest request) {
		return !(request instanceof HttpEntityEnclosingRequest);
	}

	public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
		if (exception == null) {
			throw new IllegalArgumentException("Exception parameter may not be null");
		}
		if (context == null) {
			throw new IllegalArgumentException("HTTP context may not be null");
		}
		
		boolean retry = false;
		
		Logger.logDebug(TAG, "Retry handler check expception: " + exception);

		// executionCount counts attempts made so far, so with maxRetries 3 the fourth failure
		// stops retrying, giving at most four executions.
		if (executionCount > maxRetries) {
			retry = false;
		} else if (exception instanceof InterruptedIOException) {

			// Timeout: a timeout was set, so don't retry
			retry = false;
		} else if (exception instanceof UnknownHostException) {

			// retry requests on any exception that indicates that an
			// HTTP request could not be transmitted to the target server
			// (DNS error).
			retry = true;
		} else if (exception instanceof ConnectException) {

			// Connection refused
			retry = false;
		} else if (exception instanceof SSLException) {

			// SSL handshake exception
			// don't retry
			retry = false;
		} else {

			// For the remaining I/O errors, requests without an entity, such as GET, are always
			// retried. A POST is retried only if it was not marked as sent, or when
			// retryOnSentRequest is set, which the no-argument constructor leaves false.
			HttpRequest request = (HttpRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST);

			if (isBodyless(request)) {
				retry = true;
			} else {
				Boolean b = (Boolean) context.getAttribute(ExecutionContext.HTTP_REQ_SENT);
				boolean sent = (b != null && b.booleanValue());
				if (!sent || this.retryOnSentRequest) {
					retry = true;
				}
			}
		}

		return retry;
	}

}
