/*
 * Receives push messages and turns each one into a status-bar notification. Tapping it opens
 * either the main screen or a category list, depending on the message's "type" extra. The
 * constructor passes the project id held by MainActivity to the base service. The error,
 * registration and unregistration callbacks only log a line or do nothing.
 */
package com.skt.pdf.appmerser;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService{
	public GCMIntentService(){
		super(MainActivity.projectID);
		Log.d("TAGGGG","[GCMIntentService] start");
	}
	
	private static void generateNotification(Context context, Intent intentFromServer) {

		int icon = R.drawable.icon;
		long when = System.currentTimeMillis();

		// The "msg" extra serves as both the ticker text and the notification body.
		String message = intentFromServer.getStringExtra("msg");
		
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(icon, message, when);

		String title = context.getString(R.string.app_name);

		Intent notificationIntent = new Intent(context, MainActivity.class);
		String type = intentFromServer.getStringExtra("type");
		// "main", any other type or none opens MainActivity. "category" opens AppListActivity, with
		// "category" and "name" copied into the "categoryid" and "_name" extras it reads.
		if("main".equals(type))
			notificationIntent = new Intent(context, MainActivity.class);
		else if ("category".equals(type)){
			notificationIntent = new Intent(context, AppListActivity.class);
			notificationIntent.putExtra("categoryid", intentFromServer.getStringExtra("category"));
			notificationIntent.putExtra("_name", intentFromServer.getStringExtra("name"));
		}
		
		// CLEAR_TOP together with SINGLE_TOP reuses a running instance of the target activity,
		// removing the activities above it, instead of stacking a new copy.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				
		// The extras of this message replace those of an earlier one still pending.
		PendingIntent intent =  PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, title, message, intent);
		// The notification is dismissed when it is tapped.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// notification id는 0. 기존에 있던 것은 삭제
		notificationManager.notify(0, notification);
		// Vibrates for 1000 ms using the vibrator held by MainActivity.
		MainActivity.vibrator.vibrate(1000);
	}
	
	@Override
	protected void onError(Context context, String errorId) {

	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		// Each received message produces one notification, shown in the same slot as the last one.
		generateNotification(context, intent);
	}

	@Override
	protected void onRegistered(Context context, String reg_id) {
		Log.e("키를 등록합니다.(GCM INTENTSERVICE)", reg_id);
		
	}

	@Override
	protected void onUnregistered(Context context, String unregisteredId) {
		Log.e("키를 제거합니다.(GCM INTENTSERVICE)", "제거되었습니다.");
		
	}
	
	
}
