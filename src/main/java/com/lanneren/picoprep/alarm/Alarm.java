/*
 * Collects one reminder's name, sound and insistent flags and start date through the setters, then
 * persist writes them as one new row of the alarm table and returns its row id.
 */
package com.lanneren.picoprep.alarm;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public class Alarm {
	private String name;
	private boolean sound;
	private boolean insistent;
	private String fromDate;

	public void setName(String name) {
		this.name = name;
	}

	public void setSound(boolean sound) {
		this.sound = sound;
	}

	public void setInsistent(boolean insistent) {
		this.insistent = insistent;
	}

	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}

	/** Stores the alarm and returns its new row id. */
	public long persist(SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("sound", sound);
		values.put("insistent", insistent);
		values.put("from_date", fromDate);
		// SQLiteDatabase.insert returns -1 instead of throwing when the row can't be inserted.
		return db.insert("alarm", null, values);
	}
}
