/*
 * Reads the stored login token from the local user table through DBHelper, opening a readable
 * database for each call and closing it before returning.
 */
package com.calnovo.trip.xtytrip.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calnovo.trip.xtytrip.bean.UserBean;

public class UserDBManager {
	private DBHelper helper;

	public UserDBManager(Context context) {
		helper = new DBHelper(context);
	}

	/** The stored user, or null when nobody is logged in. */
	public UserBean getOne() {
		UserBean bean = null;
		SQLiteDatabase db = helper.getReadableDatabase();
		// The limit "1" yields at most one row, and only the token column is read, so no other
		// field of the returned bean is filled.
		Cursor c = db.query("user", new String[] { "token" }, null, null, null, null, null, "1");
		if (c.moveToFirst()) {
			bean = new UserBean();
			bean.setToken(c.getString(0));
		}
		c.close();
		db.close();
		return bean;
	}
}
