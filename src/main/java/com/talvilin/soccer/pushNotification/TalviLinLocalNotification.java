/*
 * Turns a delimited request into an exact-time alarm, and TalviLinNotificationReceiver turns that
 * alarm's broadcast into a notification, with the text passed as an extra.
 */
package com.talvilin.soccer.pushNotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.talvilin.soccer.utils.TalvilinUtils;

import org.cocos2dx.javascript.AppActivity;

/**
 * Schedules the local notifications asked for by getSDKConfig type 13.
 */
public class TalviLinLocalNotification {
	private static TalviLinLocalNotification instance = null;

	private static int requestCode = 0;

	public static TalviLinLocalNotification getInstance() {
		if (instance == null) {
			instance = new TalviLinLocalNotification();
		}
		return instance;
	}

	/**
	 * @param content "13;_;_;<delay seconds>;_;_;<text>"
	 */
	public void pushLocalNotification(String content) {
		// For "13;_;_;60;_;_;See you" this gives ["13", "60", "See you"]: index 1 is the delay in
		// seconds and index 2 is the text.
		String[] contentArray = content.split(";_;_;");

		if (contentArray.length < 3) {
			TalvilinUtils.getInstance().Log("pushLocalNotification contentArray.length < 3");
			return;
		}

		// Must be a whole number; anything else throws NumberFormatException out of this method
		// before any alarm is set.
		long delay = Long.parseLong(contentArray[1]);
		Context context = AppActivity.getInstance();

		Intent intent = new Intent(context, TalviLinNotificationReceiver.class);
		intent.putExtra(TalviLinNotificationReceiver.EXTRA_TEXT, contentArray[2]);
		// A new request code on each call keeps each PendingIntent separate, so
		// FLAG_UPDATE_CURRENT cannot overwrite the text of an earlier pending alarm.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode++, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// With a delay of 60, the alarm fires at the current time plus 60000 ms and wakes the
		// device if needed.
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay * 1000, pendingIntent);

		TalvilinUtils.getInstance().Log("pushLocalNotification in " + delay + "s : " + contentArray[2]);
	}
}
