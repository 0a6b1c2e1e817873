/*
 * Base service that keeps itself in the foreground on old and new platforms. onCreate looks up
 * startForeground and stopForeground by reflection, falls back to setForeground, and throws
 * IllegalStateException if none exists. handleIntent runs from both onStart and onStartCommand; it
 * posts the status notification and enters the foreground for any action except the background
 * one, which leaves it. onDestroy leaves the foreground using the remembered notification id.
 */
package com.ixtetor.wifi.android.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixtetor.wifi.android.DrawableRes;
import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.common.WifiApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class ForegroundService extends Service {
	private static final Class[] setForegroundSig = new Class[] { boolean.class };

	private static final Class[] startForegroundSig = new Class[] { int.class, Notification.class };

	private static final Class[] stopForegroundSig = new Class[] { boolean.class };

	private NotificationManager notificationManager;

	private int foregroundId;

	private Method setForegroundMethod;

	private Method startForegroundMethod;

	private Method stopForegroundMethod;

	/**
	 * The argument arrays are reused for every reflective call rather than allocated each time.
	 */
	private Object[] boolArgs = new Object[1];

	private Object[] startArgs = new Object[2];

	private Object[] stopArgs = new Object[1];

	/**
	 * stopForeground(true) also removes the notification. The fallback must cancel it by id and
	 * then clear the old foreground flag.
	 */
	void stopForegroundNotification(int id){

		if (stopForegroundMethod != null) {
			stopArgs[0] = Boolean.TRUE;
			invokeReflective(stopForegroundMethod, stopArgs);
		}else{
			notificationManager.cancel(id);

			// Fall back on the old API
			boolArgs[0] = Boolean.FALSE;
			invokeReflective(setForegroundMethod, boolArgs);
		}
	}
	void startForegroundNotification(int id, Notification notification){
		// Remembered so onDestroy stops the same notification; it stays 0 if the service never
		// entered the foreground.
		foregroundId = id;
		if (startForegroundMethod != null) {
			startArgs[0] = Integer.valueOf(id);
			startArgs[1] = notification;
			invokeReflective(startForegroundMethod, startArgs);
		} else {
			// Fall back on the old API
			boolArgs[0] = Boolean.TRUE;
			invokeReflective(setForegroundMethod, boolArgs);
			// setForeground takes no notification, so it is posted separately under the same id.
			notificationManager.notify(id, notification);
		}
	}
	public void handleIntent(Intent aIntent) {

		if (aIntent != null) {
			String intentAction = aIntent.getAction();
			if ("com.ixtetor.android.apis.BACKGROUND".equals(intentAction)) {
				
				stopForegroundNotification(NotificationHelper.MAIN_NOTIFICATION_ID);
				
			} else {
				int icon = DrawableRes.ic_service_status;
				CharSequence tickerText = getText(StringIds.service_name);
				long when = System.currentTimeMillis();

				Intent notificationIntent = new Intent(this, WifiApplication.getInstance().getMainActivityClass());
				notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Tapping the notification opens the application's main activity in a new task.
				PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
				Notification notification = new Notification.Builder(this).setSmallIcon(icon).setTicker(tickerText).setWhen(when)
						.setContentTitle(getText(StringIds.main_app_name)).setContentText(tickerText).setContentIntent(contentIntent).getNotification();
				startForegroundNotification(NotificationHelper.MAIN_NOTIFICATION_ID,notification);
				
				
			}
		}

	}

	/**
	 * Reflective failures are logged and swallowed, so the service keeps running without the
	 * foreground state.
	 */
	void invokeReflective(Method method, Object[] args) {
		try {

			method.invoke(this, args);
		} catch (InvocationTargetException e) {

			Log.w("ForegroundService", "Unable to invoke method", e);
		} catch (IllegalAccessException e) {

			Log.w("ForegroundService", "Unable to invoke method", e);
		}
	}

	@Override
	public void onCreate() {
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		try {
			// getMethod finds public methods inherited from Service. If either lookup fails, both
			// are cleared and the setForeground fallback is used.
			startForegroundMethod = getClass().getMethod("startForeground", startForegroundSig);
			stopForegroundMethod = getClass().getMethod("stopForeground", stopForegroundSig);
			return;
		} catch (NoSuchMethodException e) {
			// Running on an older platform.
			startForegroundMethod = stopForegroundMethod = null;
			try {
				setForegroundMethod = getClass().getMethod("setForeground", setForegroundSig);

			} catch (NoSuchMethodException e2) {

				throw new IllegalStateException("OS doesn't have Service.startForeground OR Service.setForeground!");
			}

		}

	}

	@Override
	public void onDestroy(){
		stopForegroundNotification(foregroundId);
	}
	@Override
	public void onStart(Intent intent, int startId) {
		handleIntent(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handleIntent(intent);
		// START_STICKY asks the system to restart the service after it is killed, possibly with a
		// null intent, which handleIntent ignores.
		return START_STICKY;
	}

}
