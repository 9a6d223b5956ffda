/*
 * Persists AlarmPart objects in one SQLite table through a single shared helper built on the
 * context from MyApplication. updateAlarmPart writes a whole row with replace, and both getters go
 * through query, which builds a new AlarmPart for each matching row. instance() takes its context
 * from MyApplication.getInstance, so it relies on onCreate having run first.
 */
package com.mm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mm.android.direct.gdmssphone.MyApplication;

import java.util.ArrayList;
import java.util.List;

/** The stored parts of all alarm boxes, one row a part keyed by its serial. */
public class AlarmPartManager extends SQLiteOpenHelper {
	private static final String		TABLE	= "alarmpart";
	/**
	 * Created lazily by the synchronized instance(), so every caller shares one helper and one
	 * database file.
	 */
	private static AlarmPartManager	manager;

	private AlarmPartManager(Context context) {
		// File alarmbox.db at schema version 1; SQLiteOpenHelper runs onCreate only when the file
		// does not exist yet.
		super(context, "alarmbox.db", null, 1);
	}

	public static synchronized AlarmPartManager instance() {
		if (manager == null) {
			manager = new AlarmPartManager(MyApplication.getInstance());
		}
		return manager;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// sn as primary key is what lets replace in updateAlarmPart overwrite a part's row instead
		// of adding a second one.
		db.execSQL("CREATE TABLE " + TABLE + " (sn TEXT PRIMARY KEY, name TEXT, alarmboxsn TEXT, modestate INTEGER,"
				+ " channelid INTEGER, parttype INTEGER, state INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Stores the part, inserting it when its serial is not stored yet. */
	public void updateAlarmPart(AlarmPart part) {
		ContentValues values = new ContentValues();
		values.put("sn", part.getSnName());
		values.put("name", part.getName());
		values.put("alarmboxsn", part.getAlarmboxsn());
		values.put("modestate", part.getModeState());
		values.put("channelid", part.getChannelID());
		values.put("parttype", part.getPartType());
		values.put("state", part.getState() ? 1 : 0);
		// replace drops any row with the same sn and inserts this one, so every column comes from
		// this part; e.g. saving sv-1 with mode 4 and then 6 leaves one row holding 6.
		getWritableDatabase().replace(TABLE, null, values);
	}

	/**
	 * Gives the stored part with this serial, or null when none is stored; sn is unique, so at
	 * most one row matches.
	 */
	public AlarmPart getAlarmPartByPartSn(String sn) {
		List<AlarmPart> parts = query("sn = ?", sn);
		return parts.isEmpty() ? null : parts.get(0);
	}

	/** The stored parts of the box with this IP. */
	public List<AlarmPart> getAlarmPartByType(String boxIp) {
		return query("alarmboxsn = ?", boxIp);
	}

	/**
	 * Runs one equality selection with arg bound as a parameter and maps each row, in the order
	 * SQLite returns them, to a new AlarmPart; no match gives an empty list. The cursor is closed
	 * in finally even when a column lookup throws.
	 */
	private ArrayList<AlarmPart> query(String selection, String arg) {
		ArrayList<AlarmPart> parts = new ArrayList<AlarmPart>();
		Cursor cursor = getReadableDatabase().query(TABLE, null, selection, new String[] { arg }, null, null, null);
		try {
			while (cursor.moveToNext()) {
				AlarmPart part = new AlarmPart();
				part.setSnName(cursor.getString(cursor.getColumnIndexOrThrow("sn")));
				part.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
				part.setAlarmboxsn(cursor.getString(cursor.getColumnIndexOrThrow("alarmboxsn")));
				part.setModeState(cursor.getInt(cursor.getColumnIndexOrThrow("modestate")));
				part.setChannelID(cursor.getInt(cursor.getColumnIndexOrThrow("channelid")));
				part.setPartType(cursor.getInt(cursor.getColumnIndexOrThrow("parttype")));
				// Any stored value other than 1 reads back as false.
				part.setState(cursor.getInt(cursor.getColumnIndexOrThrow("state")) == 1);
				parts.add(part);
			}
		}
		finally {
			cursor.close();
		}
		return parts;
	}
}
