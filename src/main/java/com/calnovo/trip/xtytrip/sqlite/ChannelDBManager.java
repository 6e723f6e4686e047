/*
 * Writes the channel settings into the channel table, always as the row with id 1.
 */
package com.calnovo.trip.xtytrip.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.calnovo.trip.xtytrip.bean.ChannelBean;

public class ChannelDBManager {
	private DBHelper helper;

	public ChannelDBManager(Context context) {
		helper = new DBHelper(context);
	}

	/** Keeps a single row (id 1). */
	public void addSafity(ChannelBean bean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("id", 1);
		cv.put("download_url", bean.getDownloadUrl());
		cv.put("inputtime", bean.getInputtime());
		cv.put("adview", bean.getAdview());
		cv.put("version_code", bean.getVersionCode());
		// CONFLICT_REPLACE deletes the existing id 1 row and inserts the new one, so each call
		// overwrites every column rather than merging with the old values.
		db.insertWithOnConflict("channel", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
		db.close();
	}
}
