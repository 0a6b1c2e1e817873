/*
 * Process-wide singleton around the NotificationManager, created lazily with the application
 * context. Every message from showNotification or showStatusNotification is posted under
 * STATUS_NOTIFICATION_ID, so a new one replaces the previous one. Tapping it opens the main
 * activity and dismisses it.
 */
package com.ixtetor.wifi.android.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ixtetor.wifi.android.DrawableRes;
import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.common.WifiApplication;

public class NotificationHelper {
	/**
	 * volatile lets the double-checked locking in getInstance publish a fully built instance to
	 * other threads.
	 */
	private volatile static NotificationHelper instance;
	private NotificationManager notificationManager;
	/**
	 * The ids are offsets from a string resource id, which gives four consecutive distinct values.
	 */
	public static final int MAIN_NOTIFICATION_ID = StringIds.main_app_name;
	public static final int STATUS_NOTIFICATION_ID = MAIN_NOTIFICATION_ID+1;
	public static final int UPGRADE_NOTIFICATION_ID = MAIN_NOTIFICATION_ID+2;
	public static final int ALERT_NOTIFICATION_ID = MAIN_NOTIFICATION_ID+3;
	private Context context;
	private NotificationHelper(Context aContext){
		context = aContext;
		notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	public static NotificationHelper getInstance(){
		if(instance == null){
			synchronized (NotificationHelper.class) {
				if(instance == null){
					instance = new NotificationHelper(WifiApplication.getAppContext());
				}
			}
		}
		return instance;
	}
	public void showNotification(int titleResId, int textResId){
		CharSequence message = context.getText(textResId);
		// The property flag is 0, so no default sound, light or vibration is added.
		showStatusNotification(context.getText(titleResId), message,0);
	}
	/**
	 * The context argument builds the notification and intent, while the helper's own manager
	 * posts it. Posting again with the same id replaces the earlier notification.
	 */
	public void postNotification(Context context, int id, CharSequence title, CharSequence message, int icon, int notificationFlag,int defaultPropertyFlag,Class<?> activityClass){
		Notification.Builder builder = new Notification.Builder(context).setSmallIcon(icon).setTicker(message).setWhen(System.currentTimeMillis());
		// Launch an activity if the user selects this notification
		Intent intent  = new Intent(context,activityClass);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
		
		Notification notification = builder.setContentTitle(title).setContentText(message).setContentIntent(contentIntent).getNotification();
		notification.flags |= notificationFlag;
		// 0 leaves the builder's defaults untouched; otherwise bits such as
		// Notification.DEFAULT_SOUND are added.
		if(defaultPropertyFlag != 0){
			notification.defaults |= defaultPropertyFlag;
		}
		notificationManager.notify(id, notification);
	}
	public void showStatusNotification(CharSequence title, CharSequence message, int defaultPropertyFlag){
		postNotification(context, STATUS_NOTIFICATION_ID, title, message, DrawableRes.ic_service_status, Notification.FLAG_AUTO_CANCEL, defaultPropertyFlag, WifiApplication.getInstance().getMainActivityClass());
	}
	public void cancelAllNotifications(){
		notificationManager.cancelAll();
	}
}
