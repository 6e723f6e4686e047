/*
 * Parses the CMS JSON replies into beans with org.json: news lists with a count, a single news
 * item, comment lists, genPptBean lists and ad slot lists. Every reply parser here first requires
 * a "code" equal to "0" and then maps "data". News and comment fields are read with optString, so
 * a missing key becomes "" rather than an error. Failures are caught and printed; the caller then
 * gets null, or a map without "items", depending on the method.
 */
package com.calnovo.trip.xtytrip.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns the CMS replies into beans. A reply counts only when its "code" is "0".
 */
public class BeantUtils {

	/** {"items": ArrayList of NewsBean, "count": count text}, or null. */
	public static Map<String, Object> genData(String json) {
		try {
			JSONObject root = new JSONObject(json);
			// getString throws when "code" is absent, and the catch turns that into null too.
			if (!root.getString("code").equals("0")) {
				return null;
			}
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("items", genNewsList(root.getJSONArray("data")));
			// count is required, so a success reply without it throws and the whole result is
			// null, even though data parsed.
			map.put("count", root.getString("count"));
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static NewsBean genDetilData(String json) {
		try {
			JSONObject root = new JSONObject(json);
			if (root.getString("code").equals("0")) {
				return genNews(root.getJSONObject("data"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached on a code other than "0" and after any parse failure.
		return null;
	}

	/** Never null; "items" is null on failure. */
	public static Map<String, Object> genCommentBean(String json) {
		// The map is created before parsing, so callers always get one and must check
		// map.get("items") for null.
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject root = new JSONObject(json);
			if (root.getString("code").equals("0")) {
				JSONArray as = root.getJSONArray("data");
				List<CommentBean> items = new ArrayList<CommentBean>();
				// If one element is not an object, the loop throws and items is never put, so a
				// partly parsed list is dropped whole.
				for (int i = 0; i < as.length(); i++) {
					JSONObject jo = as.getJSONObject(i);
					CommentBean c = new CommentBean();
					c.setId(jo.optString("id"));
					c.setDataid(jo.optString("dataid"));
					c.setUsername(jo.optString("username"));
					c.setContent(jo.optString("content"));
					c.setInputtime(jo.optString("inputtime"));
					items.add(c);
				}
				map.put("items", items);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/** Never null; "items" is null on failure. */
	public static Map<String, Object> genPptBean(String json) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject root = new JSONObject(json);
			if (root.getString("code").equals("0")) {
				map.put("items", genNewsList(root.getJSONArray("data")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/** adview is the JSON array text of the channel info; null when it is not one. */
	public static List<AdBean> genAdBeans(String adview) {
		try {
			// Example: an array with one object whose union, key and position are strings and
			// whose weight is 3 yields one AdBean with weight 3; a missing field or a non-numeric
			// weight throws, and the whole result is null.
			JSONArray as = new JSONArray(adview);
			List<AdBean> ls = new ArrayList<AdBean>();
			for (int i = 0; i < as.length(); i++) {
				JSONObject jo = as.getJSONObject(i);
				AdBean b = new AdBean();
				b.setUnion(jo.getString("union"));
				b.setKey(jo.getString("key"));
				b.setPosition(jo.getString("position"));
				b.setWeight(jo.getInt("weight"));
				ls.add(b);
			}
			return ls;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Used by genData and genPptBean; a non-object element throws here, and the callers' catch
	 * handles it.
	 */
	private static ArrayList<NewsBean> genNewsList(JSONArray as) throws Exception {
		ArrayList<NewsBean> ls = new ArrayList<NewsBean>();
		for (int i = 0; i < as.length(); i++) {
			ls.add(genNews(as.getJSONObject(i)));
		}
		return ls;
	}

	private static NewsBean genNews(JSONObject jo) {
		NewsBean b = new NewsBean();
		b.setNewsid(jo.optString("newsid"));
		b.setCatid(jo.optString("catid"));
		b.setTitle(jo.optString("title"));
		b.setThumb(jo.optString("thumb"));
		b.setCopyfrom(jo.optString("copyfrom"));
		b.setInputtime(jo.optString("inputtime"));
		b.setContent(jo.optString("content"));
		b.setClickurl(jo.optString("clickurl"));
		b.setThclkurl(jo.optString("thclkurl"));
		b.setImgtracking(jo.optString("imgtracking"));
		return b;
	}
}
