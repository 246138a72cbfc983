/*
 * Runs the first-time setup: the user picks an exam date and time through dialogs, types a
 * password, and on a match the choice is saved to preferences and eight reminders are stored in
 * the database and scheduled with AlarmManager before HomeActivity opens. The picked date and time
 * live in the year, month, day, hour and minute fields, shared by the dialogs, their listeners and
 * fillDb. The database helper and handle are static and opened on submit, and createAlarm writes
 * through them, so fillDb must only run after they are set. checkLogin skips the screen once a
 * name and phone are saved.
 */
package com.lanneren.picoprep;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lanneren.picoprep.alarm.Alarm;
import com.lanneren.picoprep.alarm.AlarmMsg;
import com.lanneren.picoprep.alarm.AlarmTime;
import com.lanneren.picoprep.alarm.DbHelper;

import java.util.Calendar;

public class MainActivity extends Activity {
	/**
	 * Ids passed to showDialog and matched in onCreateDialog.
	 */
	static final int DATE_DIALOG_ID = 100;
	static final int TIME_DIALOG_ID = 200;

	/**
	 * Set when setup is submitted; createAlarm writes through db, so it is null before that.
	 */
	public static DbHelper dbHelper;
	public static SQLiteDatabase db;

	/**
	 * month is zero-based as in Calendar, so January is 0.
	 */
	private int year, month, day;
	private int hour;
	private int minute;

	private TextView text_date, tvDisplayTime;
	AlarmManager am;
	BroadcastReceiver broadcastReceiver;

	public static SharedPreferences sp;
	SharedPreferences preferences;
	Cursor cursor;
	PendingIntent alarmPendingIntent;
	PendingIntent pendingIntent;
	Intent receiverIntent;
	Intent intent;

	String Title;
	String msg;

	/**
	 * Keeps the shared date fields in step with the picker, so fillDb schedules from the date
	 * shown.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;

			// Month is shown one-based, e.g. month 2 and day 7 show as 3-7- followed by the year
			// and a space.
			text_date.setText((month + 1) + "-" + day + "-" + year + " ");
		}
	};

	/** Callback received when the user "picks" a time in the dialog */
	private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
		// Stores the 24-hour pick; fillDb later uses hour for the exam-day reminder.
		public void onTimeSet(TimePicker view, int selectedHour,
				int selectedMinute) {
			hour = selectedHour;
			minute = selectedMinute;

			Log.d("baraa", "hour: " + hour + " , min: " + minute);

			// set current time into textview
			tvDisplayTime.setText(new StringBuilder().append(pad(hour))
					.append(":").append(pad(minute)));

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs before the layout so an already registered user is sent on to HomeActivity;
		// onCreate still goes on to build the layout after finish().
		checkLogin();

		setContentView(R.layout.activity_main);

		setDate();
		Button start_setup = (Button) findViewById(R.id.btn_submit);
		start_setup.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				EditText pass = (EditText) findViewById(R.id.txt_password);
				EditText date = (EditText) findViewById(R.id.txt_exam_date);
				EditText time = (EditText) findViewById(R.id.txt_exam_time);

				String password = pass.getText().toString();

				// Only this exact typed value saves and schedules; anything else shows the retry
				// dialog and keeps the screen.
				if (password.equals("123")) {
					preferences = PreferenceManager
							.getDefaultSharedPreferences(MainActivity.this);
					Editor edit = preferences.edit();
					// Saves the text as shown, trailing space included; LowDietActivity parses it
					// back with a month-day-year pattern.
					edit.putString("exam_date", date.getText().toString());
					edit.putString("exam_time", time.getText().toString());
					// commit writes synchronously, so the values are stored before this screen
					// finishes.
					edit.commit();

					// Must be opened before fillDb, since createAlarm persists through the static
					// db.
					dbHelper = new DbHelper(MainActivity.this);
					db = dbHelper.getWritableDatabase();

					// Schedule Alarms
					fillDb(year, month, day);
					Log.d("Calendar", "am.set Alarm Manager");

					// Removing this screen first means Back from HomeActivity does not return to
					// setup.
					finish();
					Intent intent = new Intent(MainActivity.this,
							HomeActivity.class);
					startActivity(intent);
				} else {
					AlertDialog alertDialog = new AlertDialog.Builder(
							MainActivity.this).create();
					alertDialog.setTitle("Incorrect Password");
					alertDialog.setMessage("Please Try again!");
					alertDialog.setButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							});
					alertDialog.show();

				}
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		checkLogin();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * TYPE_NULL stops keyboard input, so both fields change only through the picker dialogs their
	 * clicks open.
	 */
	public void setDate() {

		setCurrentDate();

		TextView edittext = (TextView) findViewById(R.id.txt_exam_date);
		edittext.setInputType(InputType.TYPE_NULL);
		edittext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}
		});

		TextView edittext_time = (TextView) findViewById(R.id.txt_exam_time);
		edittext_time.setInputType(InputType.TYPE_NULL);
		edittext_time.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				showDialog(TIME_DIALOG_ID);
			}
		});
	}

	// display current date
	public void setCurrentDate() {

		// Seeds the shared fields and both texts with the current date and time, so submitting
		// without picking schedules from now.
		text_date = (TextView) findViewById(R.id.txt_exam_date);
		final Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);

		text_date.setText((month + 1) + "-" + day + "-" + year + " ");

		tvDisplayTime = (TextView) findViewById(R.id.txt_exam_time);

		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);

		// set current time into textview

		tvDisplayTime.setText(new StringBuilder().append(pad(hour))
				.append(":").append(pad(minute)));

	}

	/**
	 * Treats the user as set up when both "full_name" and "phone" hold something other than the
	 * "n/a" default, then replaces this screen with HomeActivity; onResume repeats the check.
	 */
	private void checkLogin() {

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		String fullname = preferences.getString("full_name", "n/a");
		String phone = preferences.getString("phone", "n/a");
		if (!phone.equals("n/a") && !fullname.equals("n/a")) {

			finish();
			Intent intent = new Intent(this, HomeActivity.class);
			startActivity(intent);
		}

	}

	/**
	 * Builds the picker for the id from the current shared fields; the time picker is in 24-hour
	 * mode, and an unknown id yields null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			// set date picker as current date
			dialog = new DatePickerDialog(this, datePickerListener, year,
					month, day);
			break;
		case TIME_DIALOG_ID:
			return new TimePickerDialog(this, timePickerListener, hour, minute,
					true);
		}
		return dialog;

	}

	/**
	 * Left-pads to two digits for the time text: 7 gives "07", 12 gives "12".
	 */
	private static String pad(int c) {
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

	/**
	 * Clearing the three tables first makes a repeated setup replace the stored reminders instead
	 * of adding to them. Day offsets may fall below 1 because the lenient Calendar in createAlarm
	 * rolls them back, e.g. day 2 minus 4 lands four days before the 2nd, late in the previous
	 * month.
	 */
	public void fillDb(int year, int month, int day) {
		// Clear all tables
		dbHelper.clearTable(db, "alarm");
		dbHelper.clearTable(db, "alarmmsg");
		dbHelper.clearTable(db, "alarmtime");

		// Schedule the reminder notifications relative to the exam date
		createAlarm(
				"Alarm",
				true,
				true,
				year,
				month, day - 4, 20, 0,
				"PicoPrep",
				"Please make sure to start the LOW RESIDUE DIET as of tomorrow morning and for the next 2 days",
				1);
		createAlarm("Alarm", true, true, year, month, day - 3, 8, 0,
				"PicoPrep", "Today you should start the LOW RESIDUE DIET", 2);
		createAlarm("Alarm", true, true, year, month, day - 2, 8, 0,
				"PicoPrep", "Today you should stay on the LOW RESIDUE DIET", 3);
		createAlarm("Alarm", true, true, year, month, day - 2, 20, 0,
				"PicoPrep",
				"Tomorrow you should follow the CLEAR FLUIDS DIET", 4);
		createAlarm("Alarm", true, true, year, month, day - 1, 8, 0,
				"PicoPrep", "REMINDER to stick to the CLEAR FLUID DIET today",
				5);
		createAlarm(
				"Alarm",
				true,
				true,
				year,
				month, day - 1, 18, 0,
				"PicoPrep",
				"Please take the first sachet of PicoPrep according to instructions in the App",
				6);
				createAlarm(
				"Alarm",
				true,
				true,
				year,
				month, day - 1, 19, 0,
				"PicoPrep",
				"Make sure you drink the necessary amount of CLEAR FLUIDS (2 liters) over the next 3 hours",
				7);
		// Set on the exam day at minute 0 four hours before the picked hour, e.g. an exam at 10:30
		// gives 06:00; an hour below 4 goes negative and the lenient Calendar moves it to the
		// evening before, e.g. hour 2 gives 22:00 the day before.
		createAlarm(
				"Alarm",
				true,
				true,
				year,
				month, day, hour-4, 0,
				"PicoPrep",
				"Please take the second sachet of PicoPrep followed by 2 liters of WATER over the next 2 hours",
				8);
	}

	/**
	 * Stores one reminder and schedules it unless it is already past. The alarm row is persisted
	 * first because its returned id links the AlarmTime and AlarmMsg rows; alarmId is separate and
	 * serves only as the PendingIntent request code and an extra.
	 */
	public void createAlarm(String Name, boolean Sound, boolean Insistent,
			int Year, int Month, int Day, int Hour, int Minute, String Title,
			String Msg, int alarmId) {

		// Starts from now, so fields not set here keep their current values; out-of-range values
		// are normalized when fields are read back.
		Calendar Cal = Calendar.getInstance();
		Cal.set(Calendar.YEAR, Year);
		Cal.set(Calendar.MONTH, Month);
		Cal.set(Calendar.DATE, Day);
		Cal.set(Calendar.HOUR_OF_DAY, Hour);
		Cal.set(Calendar.MINUTE, Minute);
		Cal.set(Calendar.SECOND, 0);
		
		Log.d("baraa1", "Name: " + Name + " - Sound: " + Sound + " - Insistent: "
				+ Insistent + " - Year: " + Year + " - Month: " + Month + " - Day: "
				+ Day + " - Hour: " + Hour + " - Minute: " + Minute + " - Title: "
				+ Title + " - Msg: " + Msg + " - alarmId: "
				+ alarmId);

		// Reading back gives the normalized date, e.g. day -2 becomes a real day of the previous
		// month, and that is what gets stored.
		int calYear = Cal.get(Calendar.YEAR);
		int calMonth = Cal.get(Calendar.MONTH);
		int calDay = Cal.get(Calendar.DAY_OF_MONTH);

		Log.d("baraa2", "Name: " + Name + " - Sound: " + Sound + " - Insistent: "
				+ Insistent + " - Year: " + calYear + " - Month: " + calMonth + " - Day: "
				+ calDay + " - Hour: " + Hour + " - Minute: " + Minute + " - Title: "
				+ Title + " - Msg: " + Msg + " - alarmId: "
				+ alarmId);
		Alarm alarm = new Alarm();
		alarm.setName(Name);
		alarm.setSound(Sound);
		alarm.setInsistent(Insistent);

		AlarmTime alarmTime = new AlarmTime();

		alarm.setFromDate(DbHelper.getDateStr(calYear, calMonth, calDay));
		long alId = alarm.persist(db);
		alarmTime.setAt(DbHelper.getTimeStr(Hour, Minute));
		alarmTime.setAlarmId(alId);
		alarmTime.persist(db);

		AlarmMsg msg = new AlarmMsg();
		msg.setStatus("A");
		msg.setAlarmId(alId);
		// The message row is saved even when the time is past and no alarm is set below.
		msg.setDateTime(Cal.getTimeInMillis());
		msg.save(db);

		// Only schedule alarms that are not more than a minute in the past
		long now = System.currentTimeMillis();
		long time = Cal.getTimeInMillis();
		// Schedules when the time is later than one minute ago: a reminder 30 seconds past gives
		// -30000 + 60000 > 0 and is still set, and AlarmManager fires a past time at once, while
		// one two minutes past is skipped.
		if (time - now + DateUtils.MINUTE_IN_MILLIS > 0) {
			Intent it = new Intent(this, AlarmMsgReceiver.class);

			it.putExtra("title", Title).putExtra("msg", Msg)
					.putExtra("alarmId", alarmId);

			// Using alarmId as request code keeps each reminder's PendingIntent distinct, so the
			// eight alarms do not replace one another.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(
					getApplicationContext(),
					alarmId, it, 0);
		
			AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
			// RTC_WAKEUP uses wall-clock time and wakes the device when it fires.
			alarmManager.set(AlarmManager.RTC_WAKEUP, Cal.getTimeInMillis(),
					pendingIntent);
		}

	}

}
