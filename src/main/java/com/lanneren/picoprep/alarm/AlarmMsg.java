/*
 * Collects a reminder's status, the id of its alarm row and its firing moment, then save inserts
 * them as one alarmmsg row and returns the new row id, or -1 if the insert fails.
 */
package com.lanneren.picoprep.alarm;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public class AlarmMsg {
	private String status;
	private long alarmId;
	private long dateTime;

	public void setStatus(String status) {
		this.status = status;
	}

	public void setAlarmId(long alarmId) {
		this.alarmId = alarmId;
	}

	/** The moment the reminder fires, in milliseconds. */
	public void setDateTime(long dateTime) {
		this.dateTime = dateTime;
	}

	public long save(SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put("status", status);
		values.put("alarm_id", alarmId);
		values.put("datetime", dateTime);
		return db.insert("alarmmsg", null, values);
	}
}
