/*
 * Sends a single GET or POST and turns the reply into WisprResponseData, which holds the raw
 * response text and a ResponseHeaders view. execute clamps the timeout and logs Wi-Fi and DHCP
 * state. It then routes the request to either the Apache DefaultHttpClient path or the
 * HttpURLConnection path, and sets up SSL trust for whichever one is chosen. When QoSUploader has
 * a session, both paths fill a RequestRecord with request details before sending and with response
 * details in a finally block, so failed reads are recorded too.
 */
package com.ixtetor.wifi.net.http;

import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import com.ixtetor.wifi.android.qos.QoSUploader;
import com.ixtetor.wifi.android.qos.RequestRecord;
import com.ixtetor.wifi.api.IxtetorManager;
import com.ixtetor.wifi.wispr.WisprResponseData;
import com.ixtetor.wifi.util.Logger;
import com.ixtetor.wifi.util.Utils;

public class HttpSender {

	/**
	 * Set only when an Apache response has a status line and never reset, so the QoS record in
	 * sendApacheRequest's finally block reports the last status seen by this instance, or 0 before
	 * any.
	 */
	private int statusCode = 0;

	private String redirectLocation;

	private static String formContentType = "application/x-www-form-urlencoded";

	/**
	 * Caps in milliseconds for each phase; each cap is lowered to the caller's timeout when that
	 * timeout is smaller.
	 */
	private static int connectTimeout = 7000;
	private static int readTimeout = 8000;
	
	private String userAgent;
	
	private String logTag = "HttpClient";

	public HttpSender(String userAgent) {
	    this.userAgent = userAgent;
    }
	
	/**
	 * Sends with HttpURLConnection and rebuilds the reply as text: the status code and message,
	 * one "name: value" line per header value, two blank lines, then the body. Returns null when
	 * reading the body throws; I/O failures before that point propagate to the caller.
	 */
	private WisprResponseData sendUrlConnection(URI uri, String method, String body, int timeout, boolean followRedirects)
			throws IOException {
		
		Logger.logDebug(logTag, ">>>>>HTTP Request (" + HttpClientType.URL_CONNECTION + "): " + method + " : " + uri);
		Logger.logDebug(logTag, "SDK_INT:" + Build.VERSION.SDK_INT);
		
		HttpURLConnection connection = (HttpURLConnection) uri.toURL().openConnection();
		
		// Before Gingerbread, LegacyTlsHelper adjusts the connection, and the same connection is
		// passed to restore once the request has been sent.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
			LegacyTlsHelper.getInstance().applyTo(connection);
        }

		connection.setUseCaches(false);
		
		// no cache support
		connection.setRequestProperty("Pragma", "no-cache");
		connection.setRequestProperty("Cache-Control", "no-cache");
		connection.setRequestProperty("Expires", "-1");
		connection.setRequestProperty("User-Agent", userAgent);
		
		// add timeout
		connection.setConnectTimeout(Math.min(connectTimeout, timeout));
		// With the 7000/8000 ms caps, a timeout of 5000 gives 5000 for both connect and read,
		// while 20000 gives 7000 and 8000.
		connection.setReadTimeout(Math.min(readTimeout, timeout));
		// check redirect
		connection.setInstanceFollowRedirects(followRedirects);
		
		// method
		connection.setRequestMethod(method);

		// content type
		connection.setRequestProperty("Content-type", formContentType);
		
		// for QoS
		RequestRecord record = new RequestRecord();
		// The record is created either way, but it is filled and uploaded only while a QoS session
		// exists, which is checked separately here and in the finally block.
		if (QoSUploader.getInstance().hasSession()) {
			fillRequestInfo(record, connection, body);
		}
		
		String status = null;

		// A POST writes the body in the platform default charset, which also opens the connection;
		// other methods connect explicitly.
		if (method.equalsIgnoreCase("POST")) {
			// send message
			connection.setDoOutput(true);
			OutputStream os = connection.getOutputStream();
			os.write(body.getBytes());
			os.flush();
			os.close();
		} else {
			connection.connect();
		}
		
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
			LegacyTlsHelper.getInstance().restore(connection);
        }
	    
		// read response
		Logger.logDebug(logTag, "<<<<<<<<<HTTP Response from server: " + uri);
		
		StringWriter writer = new StringWriter();
		
		// An IOException here or earlier escapes before the try block below, so no QoS record is
		// added for it.
		int responseCode = connection.getResponseCode();
		status = String.valueOf(responseCode);
		// write the response code to the header line
		writer.write(status);
		writer.write(" ");
		String responseMessage = connection.getResponseMessage();
		writer.write(responseMessage);
		Logger.logDebug(logTag, status + " " + responseMessage);
		writer.write("\r\n");
		// write headers
		Map<String, List<String>> headerFields = connection.getHeaderFields();
		if (headerFields != null) {
			for (Entry<String, List<String>> entry : headerFields.entrySet()) {
				String key = entry.getKey();
				List<String> values = entry.getValue();
				if (values != null) {
					for (String value : values) {
						writer.write(key + ": " + value);
						writer.write("\r\n");
						Logger.logDebug(logTag, key + ": " + value);
					}
				}
			}
		}
		// The blank lines separate the headers from the body in the assembled text.
		writer.write("\r\n");
		writer.write("\r\n");
		
		String data = null;
		
		String error = null;
		
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			StringBuffer buf = new StringBuffer();
			String line;
			// readLine strips line terminators and none are added back, so a multi-line body is
			// joined into one line, unlike in the Apache path.
			while ((line = in.readLine()) != null) {
				buf.append(line);
			}
			data = buf.toString();
			
			Logger.logDebug(logTag, data);
			
			writer.write(data);

			return new WisprResponseData(uri, new UrlConnectionHeaders(connection.getResponseCode(), headerFields), writer.toString());
		} catch (IOException e) {
			// this will occur when the status code is not HTTP OK
			error = "Read response error: " + e;
			Logger.logDebug(logTag, error);
			return null;
		} finally {
			// The finally block runs after both the successful return and the null return, so a
			// read failure still leaves a QoS record with its error text.
			connection.disconnect();
			
			// for QoS
			if (QoSUploader.getInstance().hasSession()) {
				fillResponseInfo(record, connection, status, data, error);
				QoSUploader.getInstance().addRequest(record);
			}
		}
	}

	/**
	 * Sends with a new DefaultHttpClient built for each call. Returns null without sending for a
	 * null URI, an empty method, a non-positive timeout, or any method other than GET or POST. I/O
	 * failures are logged and rethrown. The text is the status line, each header on its own line,
	 * two line breaks, then the body with a newline after each line.
	 */
	@SuppressWarnings("rawtypes")
	private WisprResponseData sendApacheRequest(URI uri, String method, String body, int timeout,
			boolean followRedirect, boolean enableStrictCertificateCheck, List trustedCaList) throws IOException {

		if (uri == null) {
			Logger.logWarning(logTag, "The URI is null");
			return null;
		}

		if (TextUtils.isEmpty(method)) {
			Logger.logInfo(logTag, "The verb is null");
			return null;
		}

		if (timeout <= 0) {
			Logger.logInfo(logTag, "Invalid timeout: " + timeout);
			return null;
		}

		HttpUriRequest request = null;
		if (method.equalsIgnoreCase("GET")) {
			request = new HttpGet(uri);
		} else if (method.equalsIgnoreCase("POST")) {
			request = new HttpPost(uri);
			StringEntity requestEntity = new StringEntity(body);
			((HttpPost) request).setEntity(requestEntity);
		} else {
			Logger.logError(logTag, "Unsupported HTTP method:" + method);
			return null;
		}

		request.setHeader("Accept", "*/*");
		request.setHeader("Cache-Control", "no-cache");
		request.setHeader("Connection", "Close");
		request.setHeader("User-Agent", userAgent);

		if (method.equalsIgnoreCase("POST")) {
			request.setHeader("Content-Type", formContentType);
		}
		
		// Redirect following and both timeouts go through the client params, using the same min()
		// caps as the URLConnection path; retries then follow RetryHandler.
		BasicHttpParams params = new BasicHttpParams();
		HttpProtocolParams.setUserAgent(params, userAgent);
		HttpClientParams.setRedirecting(params, followRedirect);
		HttpConnectionParams.setConnectionTimeout(params, Math.min(connectTimeout, timeout));
		HttpConnectionParams.setSoTimeout(params, Math.min(readTimeout, timeout));

		// create client
		HttpClient client = new DefaultHttpClient(params);

		// set the retry handler
		((DefaultHttpClient) client).setHttpRequestRetryHandler(new RetryHandler());

		// create a local execution context
		HttpContext localContext = new BasicHttpContext();

		// check the certificate
		if (enableStrictCertificateCheck) {
			Logger.logDebug(logTag, "check ssl certificatte for httpClient");
			// With strict checking, a non-empty CA name list is applied to the client; an empty or
			// null list leaves the client unchanged.
			if (trustedCaList != null && trustedCaList.size() > 0) {
				Logger.logDebug(logTag, "check trustedCaNames");
				SslTrustConfigurator.forTrustedCaNames(trustedCaList).applyTo(client);
			} else {
				Logger.logDebug(logTag, "check ssl by OS default");
			}
		} else {
			Logger.logDebug(logTag, "trust all ssl for httpClient");
			SslTrustConfigurator.forTrustedCaNames(null).applyTo(client);
		}

		Logger.logDebug(logTag, ">>>>>>>>>HTTP Request (HttpClient): " + method + " : " + uri);
		if (request.getAllHeaders() != null) {
			for (Header header : request.getAllHeaders()) {
				Logger.logDebug(logTag, header.getName() + ": " + header.getValue());
			}
		}

		// Only the logged copy is masked: "user=a&password=secret" is logged as
		// "user=a&password=*******", while the QoS record below keeps the raw body.
		if (!TextUtils.isEmpty(body)) {
			// hide password
			String maskedBody = body.replaceAll("(?i)(password)([=:\\s]*)([^&\\s\\n]*)", "$1$2*******");
			Logger.logDebug(logTag, "body=" + maskedBody);
		}

		// for QoS
		RequestRecord record = new RequestRecord();
		if (QoSUploader.getInstance().hasSession()) {
			fillApacheRequestInfo(record, request, body);
		}
		
		StringBuffer response;
		HttpEntity entity;
		String responseBody = null;
		HttpResponse httpResponse = null;
		try {
			// send request
			httpResponse = client.execute(request, localContext);
			if (httpResponse.getStatusLine() != null) {
				Logger.logDebug(logTag, "" + httpResponse.getStatusLine());
				statusCode = httpResponse.getStatusLine().getStatusCode();
			} else {
				Logger.logWarning(logTag, "Response status line is null");
			}

			Header locationHeader = httpResponse.getFirstHeader("Location");
			if (locationHeader != null) {
				redirectLocation = locationHeader.getValue();
			}

			response = new StringBuffer();

			// get response header
			if (httpResponse.getAllHeaders() != null) {
				Logger.logDebug(logTag, "responseHeaders:");
				// Each header is preceded by CRLF, so the first header starts on the line after
				// the status line.
				for (Header h : httpResponse.getAllHeaders()) {
					response.append("\r\n");
					response.append(h.getName()).append(": ").append(h.getValue());
					Logger.logDebug(logTag, h.getName() + ": " + h.getValue());
				}
			}

			response.append("\r\n");
			response.append("\r\n");

			// get response body
			entity = httpResponse.getEntity();

			if (entity != null) {
				StringBuffer sb = new StringBuffer();
				InputStream instreams = entity.getContent();
				if (instreams != null) {
					BufferedReader in = new BufferedReader(new InputStreamReader(instreams));
					String line = "";
					while ((line = in.readLine()) != null) {
						sb.append(line + "\n");
					}
					responseBody = sb.toString();
					
					Logger.logDebug(logTag, "response body:" + responseBody);
				}
			}

			// The status line's text supplies the first line, for example "HTTP/1.1 200 OK".
			String fullResponse = httpResponse.getStatusLine() + response.toString() + responseBody;

			return new WisprResponseData(uri, new ApacheResponseHeaders(httpResponse), fullResponse);

		} catch (IOException e) {
			// Unlike the URLConnection path, failures here are rethrown rather than turned into a
			// null result.
			Logger.logErrorException(logTag, e);
			throw e;
		} finally {
			// always close connection
			client.getConnectionManager().shutdown();

			// for QoS
			if (QoSUploader.getInstance().hasSession()) {
				// The QoS record is added whether execute succeeded or threw; httpResponse stays
				// null when execute itself failed, so no response headers are copied.
				fillApacheResponseInfo(record, httpResponse, "" + statusCode, responseBody, null);
				QoSUploader.getInstance().addRequest(record);
			}
		}
	}
	
	/**
	 * Logs the current WifiInfo and DhcpInfo, obtained through the context held by IxtetorManager,
	 * before every request.
	 */
	private void logDeviceInfo() {
		WifiManager wm = (WifiManager) IxtetorManager.getInstance().getContext().getSystemService("wifi");
		WifiInfo wifi = wm.getConnectionInfo();
		Logger.logDebug(logTag, "Wi-Fi Info: " + wifi);
		DhcpInfo dhcpInfo = wm.getDhcpInfo();
		Logger.logDebug(logTag, "DHCP Info: " + dhcpInfo);
	}
	
	/**
	 * Copies the method, time, URL, request properties and a non-empty body into the record; each
	 * value of a multi-valued property is put under the same key in turn.
	 */
	private void fillRequestInfo(RequestRecord record, HttpURLConnection connection, String requestBody) {
		record.setMethod(connection.getRequestMethod());
		record.setRequestTime(Utils.getCurrentTimestamp());
		record.setUrl(connection.getURL().toString());
		
		Map<String, List<String>> requestHeaders = connection.getRequestProperties();
		for (Entry<String, List<String>> entry : requestHeaders.entrySet()) {
			for (String value : entry.getValue()) {
				record.getRequestHeaders().put(entry.getKey(), value);
			}
		}
		if (!TextUtils.isEmpty(requestBody)) {
			record.setRequestBody(requestBody);
		}
	}
	
	/**
	 * Empty bodies and errors are left unset rather than stored as empty strings.
	 */
	private void fillResponseInfo(RequestRecord record, HttpURLConnection connection, String status, String responseBody, String error) {
		record.setHttpStatus(status);
		record.setResponseTime(Utils.getCurrentTimestamp());

		if (!TextUtils.isEmpty(responseBody)) {
			record.setResponseBody(responseBody);
		}

		if (!TextUtils.isEmpty(error)) {
			record.setError(error);
		}

		Map<String, List<String>> responseHeaders = connection.getHeaderFields();
		for (Entry<String, List<String>> entry : responseHeaders.entrySet()) {
			for (String value : entry.getValue()) {
				record.getResponseHeaders().put(entry.getKey(), value);
			}
		}
	}
	
	/**
	 * Apache counterpart of fillResponseInfo; headers are copied only when a response was
	 * received.
	 */
	private void fillApacheResponseInfo(RequestRecord record, HttpResponse httpResponse, String status, String responseBody, String error) {
		record.setHttpStatus(status);
		record.setResponseTime(Utils.getCurrentTimestamp());

		if (!TextUtils.isEmpty(responseBody)) {
			record.setResponseBody(responseBody);
		}

		if (!TextUtils.isEmpty(error)) {
			record.setError(error);
		}
		
		if (httpResponse != null) {
			Header[] responseHeaders = httpResponse.getAllHeaders();
			for (Header header : responseHeaders) {
				record.getResponseHeaders().put(header.getName(), header.getValue());
			}
		}
	}
	
	/**
	 * Headers are taken from the request as built in sendApacheRequest, before the client sends
	 * it.
	 */
	private void fillApacheRequestInfo(RequestRecord record, HttpUriRequest request, String body) {
		if (record == null || request == null) {
			Logger.logError(logTag, "Unexpected null request");
			return;
		}
		record.setMethod(request.getMethod());
		record.setRequestTime(Utils.getCurrentTimestamp());
		record.setUrl(request.getURI().toString());
		for (Header header : request.getAllHeaders()) {
			record.getRequestHeaders().put(header.getName(), header.getValue());
		}
		if (!TextUtils.isEmpty(body)) {
			record.setRequestBody(body);
		}
	}
	
	/**
	 * Timeouts of zero or less return null without sending, and values over 20000 are cut down, so
	 * 30000 becomes 20000. IOExceptions from either path reach the caller.
	 */
	@SuppressWarnings("rawtypes")
	public WisprResponseData execute(URI uri, String method, String body, int timeout, boolean followRedirect,
			HttpClientType clientType, boolean enableStrictCertificateCheck, List trustedCaList) throws IOException {

		// timeout can not be 0 (wait forever)
		if (timeout <= 0) {
			return null;
		}
		// timeout can not be longer than 20 seconds
		if (timeout > 20000) {
			timeout = 20000;
		}

		logDeviceInfo();

		// Apache requests set SSL trust on their own client inside sendApacheRequest; the other
		// branch applies it through SslTrustConfigurator before the connection is opened, passing
		// the CA names in both cases.
		if (clientType == HttpClientType.APACHE_DEFAULT_CLIENT) {
			return sendApacheRequest(uri, method, body, timeout, followRedirect, enableStrictCertificateCheck,
					trustedCaList);
		} else {
			// clientType == URL_CONNECTION or any other unrecognized type
			// we use URL_CONNECTION
			if (enableStrictCertificateCheck) {
				Logger.logDebug(logTag, "check ssl certificatte for URLConnection");
				SslTrustConfigurator.forTrustedCaNames(trustedCaList).enforceCertificates();
			} else {
				Logger.logDebug(logTag, "allow all ssl certificatte for URLConnection");
				SslTrustConfigurator.forTrustedCaNames(trustedCaList).trustAll();
			}
			
			return sendUrlConnection(uri, method, body, timeout, followRedirect);
		}
	}
}
