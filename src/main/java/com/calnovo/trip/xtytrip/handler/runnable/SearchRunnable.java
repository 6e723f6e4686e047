package com.calnovo.trip.xtytrip.handler.runnable;

import android.os.Handler;
import android.os.Message;

import com.shoudu.cms.Content;
import com.calnovo.trip.xtytrip.bean.BeantUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the CMS for one page of titles matching keyword. msg.obj is genData's map, or null on failure.
 */
public class SearchRunnable implements Runnable {

	private String keyword;
	private int offset;
	private Handler handler;

	public SearchRunnable(String keyword, int offset, Handler handler) {
		this.keyword = keyword;
		this.offset = offset;
		this.handler = handler;
	}

	@Override
	public void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("keyword", keyword);
		params.put("offset", String.valueOf(offset));
		String json = Content.search(params);
		Message msg = handler.obtainMessage();
		msg.obj = json == null ? null : BeantUtils.genData(json);
		// Tells the list which search this reply answers
		msg.arg1 = offset;
		msg.getData().putString("keyword", keyword);
		handler.sendMessage(msg);
	}
}
