/*
 * Loads one news item's detail off the UI thread: the first execute argument is used as the news
 * id, its raw data comes from Content.get_data, and BeantUtils.genDetilData turns that into the
 * NewsBean returned as the task result.
 */
package com.calnovo.trip.xtytrip.task;

import android.content.Context;
import android.os.AsyncTask;

import com.shoudu.cms.Content;
import com.calnovo.trip.xtytrip.bean.BeantUtils;
import com.calnovo.trip.xtytrip.bean.NewsBean;
import com.calnovo.trip.xtytrip.bean.UserBean;

import java.util.HashMap;
import java.util.Map;

public class NewsDetailTask extends AsyncTask<Object, Void, NewsBean> {
	Context context;
	UserBean bean = null;

	public NewsDetailTask(UserBean bean, Context context) {
		this.bean = bean;
		this.context = context;
	}

	@Override
	protected NewsBean doInBackground(Object... params) {
		// params[0] must be a String, or the cast throws ClassCastException on the worker thread.
		String newsid = (String) params[0];
		String tempdata = Content.get_data(newsid);
		NewsBean newsBean = BeantUtils.genDetilData(tempdata);
		if (bean != null) {
			Map<String, String> param = new HashMap<String, String>();
			param.put("token", bean.getToken());
			param.put("dataid", newsid);
		}
		return newsBean;
	}

	@Override
	protected void onPostExecute(NewsBean count) {
		super.onPostExecute(count);
	}
}
