/*
 * One handler message is sent either way. It carries the parsed detail bean, or it is an empty
 * message if fetching or parsing throws.
 */
package com.calnovo.trip.xtytrip.handler.runnable;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.shoudu.cms.Content;
import com.calnovo.trip.xtytrip.bean.BeantUtils;
import com.calnovo.trip.xtytrip.bean.NewsBean;
import com.calnovo.trip.xtytrip.bean.UserBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches one news item by id and posts the parsed NewsBean, or null on failure.
 */
public class NewsDetailRunnable implements Runnable {

	private String newsid ;
	private Handler handler;
	/**
	 * This is the logged-in user, or null for a guest. Its token is read only when it is non-null.
	 */
	private UserBean bean ;
	public NewsDetailRunnable(String newsid, Handler handler,UserBean bean){
		this.newsid = newsid ;
		this.handler = handler ;
		this.bean = bean ;
	}

	@Override
	public void run() {
		try{
			//获取并封装新闻内容
			String json = Content.get_data(newsid);
			NewsBean newsBean = BeantUtils.genDetilData(json);
			if(bean !=null){//如果用户信息不为空，组装评论请求参数
				Map<String,String> params = new HashMap<String, String>();
				params.put("token", bean.getToken());
				params.put("dataid", newsid);
			}
			Message msg = handler.obtainMessage() ;
			msg.obj = newsBean ;
			handler.sendMessage(msg);
		}catch(Exception e){
			Log.e("error", "**********"+e.getMessage());
			// obtainMessage leaves obj null here, which is the only failure signal the receiver
			// gets.
			handler.sendMessage(handler.obtainMessage());
		}

	}
}
