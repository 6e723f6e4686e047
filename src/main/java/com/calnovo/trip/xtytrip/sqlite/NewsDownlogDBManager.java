/*
 * Keeps one last-download time per catid in news_downlog, stored as text. get returns it as a
 * two-key map, or null, and addSafity writes a map with the same keys back.
 */
package com.calnovo.trip.xtytrip.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

public class NewsDownlogDBManager {
	private DBHelper helper;

	public NewsDownlogDBManager(Context context) {
		helper = new DBHelper(context);
	}

	/** {"catid", "last_down_time" (ms as text)}, or null when catid has no log. */
	public Map<String, String> get(String catid) {
		Map<String, String> map = null;
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = db.query("news_downlog", new String[] { "catid", "last_down_time" }, "catid=?",
				new String[] { catid }, null, null, null);
		// catid is the primary key, so at most one row can match and moveToFirst is enough.
		if (c.moveToFirst()) {
			map = new HashMap<String, String>();
			map.put("catid", c.getString(0));
			map.put("last_down_time", c.getString(1));
		}
		c.close();
		db.close();
		return map;
	}

	/** Inserts, or replaces the row of the same catid. */
	public void addSafity(Map<String, String> map) {
		ContentValues cv = new ContentValues();
		cv.put("catid", map.get("catid"));
		cv.put("last_down_time", map.get("last_down_time"));
		SQLiteDatabase db = helper.getWritableDatabase();
		// A missing map key puts a null value; replacing on the catid key means the latest write
		// wins.
		db.insertWithOnConflict("news_downlog", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
		db.close();
	}
}
