/*
 * Stores news items in the news table and reads them back in pages of 10. search filters by catid
 * unless it is null or "0", sorts newest first, and builds each NewsBean from the cursor in
 * COLUMNS order. addSafity writes a bean's ten fields under the same COLUMNS names and keeps the
 * first copy stored for each newsid.
 */
package com.calnovo.trip.xtytrip.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calnovo.trip.xtytrip.bean.NewsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NewsDBManager {
	/**
	 * Both the query and the insert use this order; search reads cursor indexes 0 to 9 by
	 * position, so reordering it also means changing the setters in search.
	 */
	private static final String[] COLUMNS = { "newsid", "catid", "title", "thumb", "copyfrom", "inputtime",
			"content", "clickurl", "thclkurl", "imgtracking" };
	private DBHelper helper;

	public NewsDBManager(Context context) {
		helper = new DBHelper(context);
	}

	/**
	 * Page of 10 stored rows of catid ("0" = all), newest first. "items" is an ArrayList, or null
	 * when the page is empty; the map is never null.
	 */
	public Map<String, Object> search(String catid, int offset) {
		Map<String, Object> map = new HashMap<String, Object>();
		boolean all = catid == null || catid.equals("0");
		SQLiteDatabase db = helper.getReadableDatabase();
		// The limit "offset,10" skips then takes, so offset 20 returns rows 21 to 30. The integer
		// cast breaks ties on equal inputtime numerically, so "10" ranks above "9", where as text
		// it would rank below.
		Cursor c = db.query("news", COLUMNS, all ? null : "catid=?", all ? null : new String[] { catid }, null, null,
				"inputtime DESC, CAST(newsid AS INTEGER) DESC", offset + ",10");
		ArrayList<NewsBean> items = new ArrayList<NewsBean>();
		while (c.moveToNext()) {
			NewsBean b = new NewsBean();
			b.setNewsid(c.getString(0));
			b.setCatid(c.getString(1));
			b.setTitle(c.getString(2));
			b.setThumb(c.getString(3));
			b.setCopyfrom(c.getString(4));
			b.setInputtime(c.getString(5));
			b.setContent(c.getString(6));
			b.setClickurl(c.getString(7));
			b.setThclkurl(c.getString(8));
			b.setImgtracking(c.getString(9));
			items.add(b);
		}
		c.close();
		db.close();
		map.put("items", items.size() == 0 ? null : items);
		return map;
	}

	/** Skips rows without a newsid and rows already stored. */
	public void addSafity(NewsBean bean) {
		// A null or empty newsid is skipped, because the insert keys on it.
		if (bean.getNewsid() == null || bean.getNewsid().equals("")) {
			return;
		}
		String[] values = { bean.getNewsid(), bean.getCatid(), bean.getTitle(), bean.getThumb(),
				bean.getCopyfrom(), bean.getInputtime(), bean.getContent(), bean.getClickurl(), bean.getThclkurl(),
				bean.getImgtracking() };
		ContentValues cv = new ContentValues();
		for (int i = 0; i < COLUMNS.length; i++) {
			cv.put(COLUMNS[i], values[i]);
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		// CONFLICT_IGNORE on the newsid key keeps the stored row, so a newer bean with the same
		// newsid is dropped.
		db.insertWithOnConflict("news", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
		db.close();
	}
}
