/*
 * The alarm database: each reminder that MainActivity schedules is one row in alarm (its name,
 * options and date), one in alarmtime (its time of day) and one in alarmmsg (its status and the
 * moment it fires, in milliseconds).
 */
package com.lanneren.picoprep.alarm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Locale;

public class DbHelper extends SQLiteOpenHelper {
	static final String DB_NAME = "picoprep.db";
	static final int DB_VERSION = 1;

	public DbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE alarm (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, "
				+ "sound INTEGER, insistent INTEGER, from_date TEXT)");
		db.execSQL("CREATE TABLE alarmtime (_id INTEGER PRIMARY KEY AUTOINCREMENT, at TEXT, "
				+ "alarm_id INTEGER)");
		db.execSQL("CREATE TABLE alarmmsg (_id INTEGER PRIMARY KEY AUTOINCREMENT, status TEXT, "
				+ "alarm_id INTEGER, datetime INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void clearTable(SQLiteDatabase db, String table) {
		db.delete(table, null, null);
	}

	/** The month is 0-based, as Calendar gives it; the text reads yyyy-MM-dd. */
	public static String getDateStr(int year, int month, int day) {
		return String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
	}

	public static String getTimeStr(int hour, int minute) {
		return String.format(Locale.US, "%02d:%02d", hour, minute);
	}
}
