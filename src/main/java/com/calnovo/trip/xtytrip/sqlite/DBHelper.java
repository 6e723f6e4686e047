/*
 * Opens xtytrip.db at schema version 1 and creates its six tables the first time the file is
 * created; each DB manager builds its own helper instance.
 */
package com.calnovo.trip.xtytrip.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	public DBHelper(Context context) {
		// The 1 is the schema version: SQLiteOpenHelper runs onCreate for a new file and calls
		// onUpgrade only when this number is raised above the stored one.
		super(context, "xtytrip.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS: two threads may open a new database at once.
		db.execSQL("CREATE TABLE IF NOT EXISTS news (newsid TEXT PRIMARY KEY, catid TEXT, title TEXT, thumb TEXT,"
				+ " copyfrom TEXT, inputtime INTEGER, content TEXT, clickurl TEXT, thclkurl TEXT, imgtracking TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS category (catid TEXT PRIMARY KEY, catname TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS news_downlog (catid TEXT PRIMARY KEY, last_down_time TEXT)");
		// The ad table has no key, so the one-row-per-union-position-key rule is kept by
		// AdDBManager.addSafity, not by the schema.
		db.execSQL("CREATE TABLE IF NOT EXISTS ad (adunion TEXT, adkey TEXT, position TEXT, weight INTEGER)");
		// The id primary key lets ChannelDBManager replace the same row each time.
		db.execSQL("CREATE TABLE IF NOT EXISTS channel (id INTEGER PRIMARY KEY, download_url TEXT, inputtime INTEGER,"
				+ " adview TEXT, version_code INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS user (token TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
