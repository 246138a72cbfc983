/*
 * Lists the reminders that MainActivity stored in the alarm database, one line each with its date
 * and time, earliest first, under a title in the saved language.
 */
package com.lanneren.picoprep;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanneren.picoprep.alarm.DbHelper;

import java.util.ArrayList;
import java.util.List;

public class ScheduleActivity extends Activity {
	ListView listView;
	TextView titleView;
	SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schedule);

		listView = (ListView) findViewById(R.id.list);
		titleView = (TextView) findViewById(R.id.t1);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		String language = preferences.getString("lang", "English");
		fillContent(language);
	}

	private void fillContent(String language) {
		if (language.equalsIgnoreCase("English")) {
			titleView.setText(R.string.schedule_btn_en);
		} else if (language.equalsIgnoreCase("Français")) {
			titleView.setText(R.string.schedule_btn_fr);
		} else if (language.equalsIgnoreCase("عربي")) {
			titleView.setText(R.string.schedule_btn_ar);
		}

		// MainActivity's static database is gone after a restart, so this opens its own.
		DbHelper dbHelper = new DbHelper(this);
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
				"SELECT a.from_date, t.at FROM alarm a"
						+ " JOIN alarmtime t ON t.alarm_id = a._id"
						+ " JOIN alarmmsg m ON m.alarm_id = a._id ORDER BY m.datetime", null);
		List<String> reminders = new ArrayList<String>();
		while (cursor.moveToNext()) {
			reminders.add(cursor.getString(0) + "  " + cursor.getString(1));
		}
		cursor.close();
		dbHelper.close();
		listView.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, reminders));
	}
}
