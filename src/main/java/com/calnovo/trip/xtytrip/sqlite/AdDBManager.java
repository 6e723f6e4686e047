/*
 * Reads and writes ad slot rows in the ad table, opening the database for each call and closing it
 * before returning. findByPos returns one position's rows in insertion order. addSafity keeps at
 * most one row per union, position and key by updating the weight first and inserting only when no
 * row matched.
 */
package com.calnovo.trip.xtytrip.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calnovo.trip.xtytrip.bean.AdBean;

import java.util.ArrayList;
import java.util.List;

public class AdDBManager {
	private DBHelper helper;

	public AdDBManager(Context context) {
		helper = new DBHelper(context);
	}

	public List<AdBean> findByPos(String position) {
		List<AdBean> ls = new ArrayList<AdBean>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = db.query("ad", new String[] { "adunion", "adkey", "position", "weight" }, "position=?",
				new String[] { position }, null, null, "rowid");
		// Columns are read by index in the order of the projection above.
		while (c.moveToNext()) {
			AdBean b = new AdBean();
			b.setUnion(c.getString(0));
			b.setKey(c.getString(1));
			b.setPosition(c.getString(2));
			b.setWeight(c.getInt(3));
			ls.add(b);
		}
		c.close();
		db.close();
		return ls;
	}

	/** Updates the weight of the row with the same union, position and key, or inserts one. */
	public void addSafity(AdBean bean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("weight", bean.getWeight());
		// update returns the number of changed rows; 0 means no row matched, so the identity
		// columns are added to the same values and the row is inserted.
		int n = db.update("ad", cv, "adunion=? AND position=? AND adkey=?",
				new String[] { bean.getUnion(), bean.getPosition(), bean.getKey() });
		if (n == 0) {
			cv.put("adunion", bean.getUnion());
			cv.put("adkey", bean.getKey());
			cv.put("position", bean.getPosition());
			db.insert("ad", null, cv);
		}
		db.close();
	}
}
