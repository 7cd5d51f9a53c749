/*
 * Builds and posts a notification whose title is the app's label and whose text comes from the
 * alarm's intent.
 */
package com.talvilin.soccer.pushNotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.tmgp.mjyybsoccer.R;

/**
 * Posts the local notification scheduled by TalviLinLocalNotification when its alarm fires.
 */
public class TalviLinNotificationReceiver extends BroadcastReceiver {
	static final String EXTRA_TEXT = "text";

	private static final String CHANNEL_ID = "local_notification";

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		CharSequence appName = context.getApplicationInfo().loadLabel(context.getPackageManager());

		// Runs on every delivery; Android ignores the creation of a channel that already exists,
		// and the channel must exist before anything is posted to it.
		manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_DEFAULT));

		Notification notification = new Notification.Builder(context, CHANNEL_ID)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(appName)
				.setContentText(intent.getStringExtra(EXTRA_TEXT))
				.setAutoCancel(true)
				.build();

		// The current time in milliseconds, cut to an int, is the notification id, so separate
		// deliveries show as separate notifications and do not replace each other.
		manager.notify((int) System.currentTimeMillis(), notification);
	}
}
