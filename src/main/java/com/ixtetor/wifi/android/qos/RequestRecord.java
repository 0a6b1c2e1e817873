/*
 * Holds one logged HTTP exchange of a QoS session and turns it into JSON for SessionRecord.toJson.
 * Callers fill the header maps through the getters. toJson always writes requestTime, url, method
 * and both header objects. Body, status, response time and error are added only when non-empty.
 */
package com.ixtetor.wifi.android.qos;

import android.text.TextUtils;

import com.ixtetor.wifi.util.Logger;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestRecord { 	
	private static final String TAG = RequestRecord.class.getSimpleName();
	private String url;
	private String method;
	private String requestBody;
	private String httpStatus;
	private String responseBody;
	private String error;
	private String requestTime;
	private String responseTime;
	/**
	 * Raw maps; every key must be a String, or the cast in headersToJson throws
	 * ClassCastException.
	 */
	private Map requestHeaders;
	private Map responseHeaders;
	
	public RequestRecord(){
		requestHeaders = new LinkedHashMap();
		responseHeaders = new LinkedHashMap();
	} 	
 	
	/**
	 * Copies the entries in insertion order. A JSONException on one entry is logged, and that
	 * entry is left out while the rest are still copied.
	 */
	private JSONObject headersToJson(Map headers){
		JSONObject header = new JSONObject();
		for (Iterator iter = headers.entrySet().iterator();iter.hasNext();) {
			Map.Entry entry = (Map.Entry)iter.next();
			try {
				header.put((String) entry.getKey(), entry.getValue());
			} catch (JSONException e) {
				Logger.logErrorException(TAG, e);
			}				
		}
		return header;
	}
	
	/**
	 * Returns the live map, so headers added by the caller go straight into the record.
	 */
	public Map getRequestHeaders(){
		return requestHeaders;
	}
	
	public void setRequestTime(String requestTime){
		this.requestTime = requestTime;
	}
	
	public Map getResponseHeaders(){
		return responseHeaders;
	}
	
	public void setUrl(String url){
		this.url = url;
	}

	/**
	 * Keys are emitted with their exact spelling and mixed case, such as "requestBody" next to
	 * "responsebody", so renaming one changes the payload. A null requestTime, url or method is
	 * left out, because JSONObject.put with a null value removes the key. A JSONException is
	 * logged and the fields filled so far are returned.
	 */
	public JSONObject toJson(){
		JSONObject requestJSON = new JSONObject();
		try {
			requestJSON.put("requestTime", this.requestTime);
			requestJSON.put("url", this.url);
			requestJSON.put("method", this.method);			
			// The constructor always creates both maps, so these checks always pass and both
			// header objects are always written, even when empty.
			if(requestHeaders != null){
				requestJSON.put("requestheaders", headersToJson(requestHeaders));
			}			
			if(!TextUtils.isEmpty(requestBody)){
			    requestJSON.put("requestBody", this.requestBody);
			}
			if(!TextUtils.isEmpty(responseTime)){
				requestJSON.put("responsetime", responseTime);
			}			
			if(!TextUtils.isEmpty(httpStatus)){
				requestJSON.put("httpstatus", this.httpStatus);
			}			
			if(!TextUtils.isEmpty(responseBody)){
			    requestJSON.put("responsebody", this.responseBody);
			}			    
			if(responseHeaders != null){
				requestJSON.put("responseheaders", headersToJson(responseHeaders));				
			}
			if(!TextUtils.isEmpty(error)){
				requestJSON.put("error", this.error);
			}			
		} catch (JSONException e) {
			Logger.logErrorException(TAG, e);
		}
		return requestJSON;
	}
	
	public void setMethod(String method){
		this.method = method;
	}
	
	public void setRequestBody(String body){
		this.requestBody = body;
	}
	public void setResponseTime(String time){
		this.responseTime = time;
	}
	
	public void setHttpStatus(String status){
		this.httpStatus = status;
	}
	
	public void setResponseBody(String responseBody){
		this.responseBody = responseBody;
	}
	
	public void setError(String err){
		this.error = err;
	}
}
