/*
 * Fills MainActivity's setup form through its date and time dialogs and checks what a submit
 * leaves: exam date and time in the preferences, eight rows in each alarm table of
 * MainActivity.db, an alarm at each future reminder time and a start of HomeActivity. A wrong
 * password saves nothing, and a user whose name and phone are saved skips setup. submit and
 * examInDays are shared with ReminderTest and ScreensTest.
 */
package com.lanneren.picoprep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.lanneren.picoprep.alarm.DbHelper;

import java.util.Calendar;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SetupTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
	/**
	 * Every alarm scheduled by any submit in a test shows up in this shadow.
	 */
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

	/** Picks the exam day and time in the two dialogs, types the password and submits. */
	static MainActivity submit(Calendar exam, String password) {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.txt_exam_date).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar's 0-based month goes straight in, as updateDate uses the same numbering.
		date.updateDate(exam.get(Calendar.YEAR), exam.get(Calendar.MONTH), exam.get(Calendar.DAY_OF_MONTH));
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		activity.findViewById(R.id.txt_exam_time).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(exam.get(Calendar.HOUR_OF_DAY), exam.get(Calendar.MINUTE));
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main-thread work the dialogs queued before the password is typed and submitted.
		ShadowLooper.idleMainLooper();
		((EditText) activity.findViewById(R.id.txt_password)).setText(password);
		activity.findViewById(R.id.btn_submit).performClick();
		return activity;
	}

	/**
	 * Seconds and milliseconds keep their current values, and a negative count puts the exam in
	 * the past.
	 */
	static Calendar examInDays(int days) {
		Calendar exam = Calendar.getInstance();
		exam.add(Calendar.DATE, days);
		exam.set(Calendar.HOUR_OF_DAY, 10);
		exam.set(Calendar.MINUTE, 30);
		return exam;
	}

	@Test
	public void setupStoresTheEightRemindersAndSchedulesEachAtItsTime() {
		Calendar exam = examInDays(30);
		submit(exam, "123");
		MainActivity activity = submit(exam, "123"); // a second setup replaces the first

		// The date is stored as month-day-year without zero padding and with a trailing space,
		// e.g. an exam on 5 March 2027 gives 3-5-2027.
		assertEquals(String.format("%d-%d-%d ", exam.get(Calendar.MONTH) + 1, exam.get(Calendar.DAY_OF_MONTH),
				exam.get(Calendar.YEAR)), prefs.getString("exam_date", null));
		assertEquals("10:30", prefs.getString("exam_time", null));
		for (String table : new String[] { "alarm", "alarmtime", "alarmmsg" }) {
			// Eight rows in each table after two submits shows the second setup cleared the tables
			// instead of adding to them.
			assertEquals(table, 8, DatabaseUtils.queryNumEntries(MainActivity.db, table));
		}

		// Each pair is the day relative to the exam and the hour the reminder fires, on the hour,
		// from 20:00 four days before to 06:00 on exam day.
		int[][] dayAndHour = { { -4, 20 }, { -3, 8 }, { -2, 8 }, { -2, 20 }, { -1, 8 }, { -1, 18 }, { -1, 19 }, { 0, 6 } };
		Set<Long> expected = new TreeSet<>();
		for (int[] at : dayAndHour) {
			Calendar c = (Calendar) exam.clone();
			c.add(Calendar.DATE, at[0]);
			c.set(Calendar.HOUR_OF_DAY, at[1]);
			c.set(Calendar.MINUTE, 0);
			// Compared in whole minutes, since the seconds and milliseconds left on the calendars
			// can differ.
			expected.add(c.getTimeInMillis() / 60000);
		}
		Set<Long> scheduled = new TreeSet<>();
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			scheduled.add(alarm.triggerAtTime / 60000);
		}
		// Sets ignore order; the count of 8 below then shows the second submit replaced the first
		// one's alarms instead of adding eight more.
		assertEquals(expected, scheduled);
		assertEquals(8, alarms.getScheduledAlarms().size());
		assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void remindersAlreadyPastAreStoredButNotScheduled() {
		// Ten days back puts all eight reminder times in the past.
		submit(examInDays(-10), "123");
		assertEquals(8, DatabaseUtils.queryNumEntries(MainActivity.db, "alarmmsg"));
		assertEquals(0, alarms.getScheduledAlarms().size());
	}

	@Test
	public void wrongPasswordShowsTheDialogAndSavesNothing() {
		MainActivity activity = submit(examInDays(30), "321");
		assertEquals("Incorrect Password", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// Nothing is committed when the password check fails.
		assertFalse(prefs.contains("exam_date"));
		assertFalse(prefs.contains("exam_time"));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void savedUserGoesStraightHome() {
		prefs.edit().putString("full_name", "Ann Lee").putString("phone", "5550100").commit();
		// Only create is run: the activity already finishes in onCreate and starts home.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
		assertTrue(activity.isFinishing());
		assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
