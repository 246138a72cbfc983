/*
 * Keeps the reminder confirmations that were not sent, with no network up or a failed request:
 * the phone, the alarm id and the time in epoch seconds, one row each. The constructor only
 * stores the context, since AlarmMsgActivity makes one before its own context is attached.
 */
package com.lanneren.picoprep.alarm;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ServerDbHelper extends SQLiteOpenHelper {
	static final String DB_NAME = "picoprep_server.db";
	static final int DB_VERSION = 1;

	public ServerDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE info (_id INTEGER PRIMARY KEY AUTOINCREMENT, phone TEXT, "
				+ "alarm_id INTEGER, time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void addInfo(String phone, int alarmId, long time) {
		ContentValues values = new ContentValues();
		values.put("phone", phone);
		values.put("alarm_id", alarmId);
		values.put("time", time);
		getWritableDatabase().insert("info", null, values);
	}
}
