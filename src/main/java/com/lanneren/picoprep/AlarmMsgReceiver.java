/*
 * Turns an alarm broadcast into a toast and a status-bar notification. Tapping the notification
 * opens AlarmMsgActivity with the broadcast's title, message and alarm id copied across.
 */
package com.lanneren.picoprep;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

public class AlarmMsgReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Toast.makeText(context, intent.getStringExtra("title"),
				Toast.LENGTH_LONG).show();

		Notification notification = new Notification(R.drawable.ic_launcher,
				intent.getStringExtra("title"), System.currentTimeMillis());

		// CLEAR_TOP with SINGLE_TOP reuses an AlarmMsgActivity already on top instead of stacking
		// a new copy.
		Intent activityIntent = new Intent(context, AlarmMsgActivity.class);
		activityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);

		activityIntent.putExtra("title", intent.getStringExtra("title"));
		activityIntent.putExtra("msg", intent.getStringExtra("msg"));
		// A missing alarmId extra becomes 0, the same default AlarmMsgActivity uses.
		activityIntent.putExtra("alarmId", intent.getIntExtra("alarmId", 0));

		// use System.currentTimeMillis() to have a unique ID for the
		// pending intent
		PendingIntent pIntent = PendingIntent.getActivity(context,
				(int) System.currentTimeMillis(), activityIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		notification.setLatestEventInfo(context, activityIntent
				.getStringExtra("title"), activityIntent.getStringExtra("msg"),
				pIntent);

		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS
				| Notification.FLAG_AUTO_CANCEL;

		notification.defaults |= Notification.DEFAULT_VIBRATE;
		// INSISTENT repeats the sound and vibration until the notification is dealt with, and
		// AUTO_CANCEL removes it once tapped.
		notification.flags |= Notification.FLAG_INSISTENT;

		// Fully opaque green LED that blinks 300 ms on and 1000 ms off.
		notification.ledARGB = 0xff00ff00;
		notification.ledOnMS = 300;
		notification.ledOffMS = 1000;
		NotificationManager notificationManager = (NotificationManager) context
				.getApplicationContext().getSystemService(
						Context.NOTIFICATION_SERVICE);
		// A time-based id gives each alarm its own notification, so a new alarm does not replace
		// one still showing.
		notificationManager.notify((int) System.currentTimeMillis(),
				notification);
		Log.d("notification", "not10");
	}

}
