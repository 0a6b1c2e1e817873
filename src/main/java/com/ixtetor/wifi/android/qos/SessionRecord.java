/*
 * Records one session: its id, the timestamp set by QoSUploader.beginSession, and the
 * RequestRecords in the order they were added. toJson nests each request's JSON under "requests"
 * and gives an empty array when there were none. QoSUploader.endSession writes the result to an
 * error-flow file.
 */
package com.ixtetor.wifi.android.qos;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixtetor.wifi.util.Logger;

public class SessionRecord {

	private static final String TAG = SessionRecord.class.getSimpleName();
	private String sessionId;
	private String timestamp;
	/**
	 * Raw list that receives only RequestRecords through addRequest; toJson relies on that when it
	 * casts each element.
	 */
	private List requests;
	
	public SessionRecord(){
		requests = new ArrayList();
	}
	
	public String getSessionId(){
		return sessionId;
	}

	public void addRequest(RequestRecord record){
		requests.add(record);
	}
	
	public void setSessionId(String sessionId){
		this.sessionId = sessionId;
	}

	/**
	 * A JSONException is logged and the partly filled object is returned rather than thrown.
	 */
	public JSONObject toJson(){
		JSONObject sessionJson = new JSONObject();
		try {
			sessionJson.put("sessionid", this.sessionId);
			sessionJson.put("timestamp", this.timestamp);
			JSONArray requestJsons = new JSONArray();
			for(Iterator itr = requests.iterator();itr.hasNext();){
				RequestRecord record = (RequestRecord)itr.next();
				requestJsons.put(record.toJson());
			}
			sessionJson.put("requests", requestJsons);
		} catch (JSONException e) {
			Logger.logErrorException(TAG, e);
		}
		return sessionJson;
	}
	
	public void setTimestamp(String timestamp){
		this.timestamp = timestamp;
	}
}
