/*
 * Manages the category table. listAll returns every row in insertion order, deleteAll empties the
 * table, and addSafe inserts one category. Each call opens and closes its own database handle.
 */
package com.calnovo.trip.xtytrip.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calnovo.trip.xtytrip.bean.CategoryBean;

import java.util.ArrayList;
import java.util.List;

public class CategoryDBManager {
	private DBHelper helper;

	public CategoryDBManager(Context context) {
		helper = new DBHelper(context);
	}

	public List<CategoryBean> listAll() {
		List<CategoryBean> ls = new ArrayList<CategoryBean>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Ordering by rowid gives insertion order, so after deleteAll and a fresh set of adds the
		// list follows the add order.
		Cursor c = db.query("category", new String[] { "catid", "catname" }, null, null, null, null, "rowid");
		while (c.moveToNext()) {
			CategoryBean b = new CategoryBean();
			b.setCatid(c.getString(0));
			b.setCatname(c.getString(1));
			ls.add(b);
		}
		c.close();
		db.close();
		return ls;
	}

	public void deleteAll() {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("category", null, null);
		db.close();
	}

	/** Inserts unless the catid is already stored. */
	public void addSafe(CategoryBean bean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("catid", bean.getCatid());
		cv.put("catname", bean.getCatname());
		// CONFLICT_IGNORE on the catid key keeps the first name stored, so a new name for an
		// existing catid changes nothing until deleteAll clears the table.
		db.insertWithOnConflict("category", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
		db.close();
	}
}
