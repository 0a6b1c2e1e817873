/* Stand-in for the Flurry analytics FlurryAgent (the real library can't be had): sends nothing anywhere; it only writes sessions and events to the Android log, with the time a timed event lasted. */
package com.flurry.android;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class FlurryAgent {

	private static final String TAG = "FlurryAgent";

	// start times of the timed events still open, by event name
	private static final Map<String, Long> timedEvents = new HashMap<String, Long>();

	private FlurryAgent() {
	}

	/**
	 * The API key is neither kept nor logged.
	 */
	public static void onStartSession(Context context, String apiKey) {
		// Unlike the real agent, no session is opened here, so start and end calls need not pair
		// up.
		Log.d(TAG, "session start: " + context.getClass().getSimpleName());
	}

	public static void onEndSession(Context context) {
		Log.d(TAG, "session end: " + context.getClass().getSimpleName());
	}

	public static void logEvent(String eventName) {
		Log.d(TAG, "event: " + eventName);
	}

	public static void logEvent(String eventName, Map<String, String> parameters) {
		Log.d(TAG, "event: " + eventName + " " + parameters);
	}

	/**
	 * A timed event stays open until endTimedEvent is called with the same name.
	 */
	public static void logEvent(String eventName, boolean timed) {
		if (timed) {
			synchronized (timedEvents) {
				timedEvents.put(eventName, SystemClock.elapsedRealtime());
			}
		}
		Log.d(TAG, "event: " + eventName + (timed ? " (timed)" : ""));
	}

	public static void endTimedEvent(String eventName) {
		Long start;
		synchronized (timedEvents) {
			start = timedEvents.remove(eventName);
		}
		if (start == null) {
			Log.d(TAG, "end of timed event that was not started: " + eventName);
		} else {
			Log.d(TAG, "timed event ended: " + eventName + " after " + (SystemClock.elapsedRealtime() - start) + " ms");
		}
	}
}
