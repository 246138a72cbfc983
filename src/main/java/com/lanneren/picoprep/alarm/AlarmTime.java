/*
 * Pairs a time-of-day text with the id of its alarm row and inserts both as one alarmtime row,
 * returning the new row id or -1 on failure.
 */
package com.lanneren.picoprep.alarm;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public class AlarmTime {
	private String at;
	private long alarmId;

	public void setAt(String at) {
		this.at = at;
	}

	public void setAlarmId(long alarmId) {
		this.alarmId = alarmId;
	}

	public long persist(SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put("at", at);
		values.put("alarm_id", alarmId);
		return db.insert("alarmtime", null, values);
	}
}
