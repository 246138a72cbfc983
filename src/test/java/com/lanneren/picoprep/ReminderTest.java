/*
 * Follows a reminder from setup to confirmation. Firing a reminder scheduled by SetupTest.submit
 * shows a toast and one notification whose intent opens AlarmMsgActivity. Confirming that message
 * either reaches a local ConfirmServer with the phone, alarm id and time in epoch seconds, or,
 * when offline or when the request fails, leaves exactly one row in the ServerDbHelper info table.
 * Every confirmation also starts HomeActivity.
 */
package com.lanneren.picoprep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.lanneren.picoprep.alarm.ServerDbHelper;

import confirm.ConfirmServer;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void firedReminderShowsToastAndNotificationOpeningTheMessage() {
		// An exam 30 days ahead keeps every reminder in the future, so the alarm manager has one
		// to fire.
		SetupTest.submit(SetupTest.examInDays(30), "123");
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		// The intent checked below carries alarm id 1 and the low residue diet message.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		// The fired alarm's work runs through the main looper, so it must run before the toast and
		// notification can be seen.
		ShadowLooper.idleMainLooper();

		assertEquals("PicoPrep", ShadowToast.getTextOfLatestToast());
		List<Notification> posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		assertEquals(1, posted.size());
		Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
		assertEquals(AlarmMsgActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("PicoPrep", open.getStringExtra("title"));
		assertTrue(open.getStringExtra("msg").startsWith("Please make sure to start the LOW RESIDUE DIET"));
		assertEquals(1, open.getIntExtra("alarmId", 0));
	}

	/**
	 * Builds the intent a tapped notification delivers, with the same three extras the first test
	 * reads.
	 */
	private Intent reminder(String msg, int alarmId) {
		return new Intent(context, AlarmMsgActivity.class).putExtra("title", "PicoPrep")
				.putExtra("msg", msg).putExtra("alarmId", alarmId);
	}

	/** Confirms alarm 8; with earlierOnTop, its notification is tapped over alarm 6's message. */
	private AlarmMsgActivity confirm(boolean earlierOnTop) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("phone", "5550100").commit();
		Intent intent = reminder("Take the second sachet", 8);
		// With earlierOnTop the activity is created for alarm 6 and then gets alarm 8 through
		// onNewIntent, as a second tap would with the message already showing; the shown text and
		// the stored id 8 prove the newer intent is used.
		ActivityController<AlarmMsgActivity> shown = Robolectric.buildActivity(AlarmMsgActivity.class,
				earlierOnTop ? reminder("Take the first sachet", 6) : intent).setup();
		if (earlierOnTop) {
			shown.newIntent(intent);
		}
		AlarmMsgActivity activity = shown.get();
		assertEquals("Take the second sachet", ((TextView) activity.findViewById(R.id.t1)).getText().toString());
		activity.findViewById(R.id.btn_confirm).performClick();
		assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		return activity;
	}

	@Test
	public void confirmOnlineSendsToTheServer() throws Exception {
		// The server must be stopped in finally, or it keeps the port for later tests.
		ConfirmServer server = new ConfirmServer(80);
		try {
			// Taken in seconds, like the t parameter, and before confirming, so t must fall
			// between this and the time after the toast.
			long before = System.currentTimeMillis() / 1000;
			confirm(false);
			// The send finishes off the main thread, so the test polls for its result toast.
			awaitToast("Done");
			assertEquals(1, server.received.size());
			Map<String, String> query = server.received.get(0);
			assertEquals("5550100", query.get("pn"));
			assertEquals("8", query.get("alid"));
			long t = Long.parseLong(query.get("t"));
			assertTrue(t >= before && t <= System.currentTimeMillis() / 1000);
		} finally {
			server.stop();
		}
	}

	/**
	 * Polls up to 200 times at 50 ms, about 10 seconds, running the main looper each time so a
	 * result posted back from another thread can show its toast; the last assert fails with
	 * whatever toast was shown last.
	 */
	private void awaitToast(String text) throws InterruptedException {
		for (int i = 0; i < 200 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void confirmThatFailsToSendIsStoredOffline() throws Exception {
		// No ConfirmServer is started here, so the request fails and the confirmation must be
		// kept.
		confirm(false);
		awaitToast("Error while Connecting...");
		assertStored();
	}

	@Test
	public void confirmOfflineStoresTheConfirmation() {
		// With no active network the confirmation is stored at once, so no toast wait is needed.
		goOffline();
		confirm(false);
		assertStored();
	}

	@Test
	public void reminderTappedOverAnEarlierOneShowsAndConfirmsTheNewOne() {
		goOffline();
		confirm(true);
		assertStored();
	}

	private void goOffline() {
		// A null active network is how the app sees it is offline.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/**
	 * One row proves the confirmation was stored once; its time is in epoch seconds and must be
	 * within a minute of now.
	 */
	private void assertStored() {
		Cursor row = new ServerDbHelper(context).getReadableDatabase()
				.rawQuery("SELECT phone, alarm_id, time FROM info", null);
		assertEquals(1, row.getCount());
		row.moveToFirst();
		assertEquals("5550100", row.getString(0));
		assertEquals(8, row.getInt(1));
		assertTrue(Math.abs(row.getLong(2) - System.currentTimeMillis() / 1000) < 60);
		row.close();
	}
}
