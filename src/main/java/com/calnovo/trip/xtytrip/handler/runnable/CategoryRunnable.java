package com.calnovo.trip.xtytrip.handler.runnable;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.shoudu.cms.Content;
import com.calnovo.trip.xtytrip.R;
import com.calnovo.trip.xtytrip.bean.CategoryBean;
import com.calnovo.trip.xtytrip.sqlite.CategoryDBManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the categories on a worker thread and posts them to the handler. msg.obj is null when none
 * are found.
 */
public class CategoryRunnable implements Runnable{

	private Handler  handler ;
	private Context context ;
	public CategoryRunnable(Handler handler,Context context){
		this.handler = handler ;
		this.context = context ;
	}
	@Override
	public void run() {
		try{
			
			//获取SQLITE数据库中的数据
			CategoryDBManager cm = new CategoryDBManager(context);
			List<CategoryBean> beans = cm.listAll();
			// The network is asked only when the local table is empty, and genData stores whatever
			// it fetches.
			if(beans.size()==0  ){//如果在SQLITE中不存在，则从网络上下载
				String json = Content.list_category(null);
				beans = genData(json) ;
			}
			Message msg = handler.obtainMessage();
			// genData returns null for a nonzero code, so both a null result and an empty result
			// send a null obj.
			if(beans == null || beans.size() == 0){
				msg.obj = null ;
				handler.sendMessage(msg);
			}else{
				// A home entry with an empty catid goes in at index 0, so a non-empty list always
				// starts with it.
				CategoryBean hCategoryBean = new CategoryBean();
				hCategoryBean.setCatname(context.getString(R.string.footer_index));
				hCategoryBean.setCatid("");
				beans.add(0, hCategoryBean);//添加首页
				msg.obj = beans ;
				handler.sendMessage(msg);
			}
			
		}catch(Exception e){
			// After any exception obj is null, as when none are found.
			Log.e("error", "*************"+e.getMessage());
			handler.sendMessage(handler.obtainMessage());
		}

	}
	
	/**
	 * 将返回的结果字符串封装成分类列表，并保存到数据库
	 * 
	 * @param json
	 * @return
	 */
	public List<CategoryBean>  genData(String json) {
		   List<CategoryBean> ls = new ArrayList<CategoryBean>();
		try {
			
			JSONObject root = new JSONObject(json);
			String code = root.getString("code");
			if (!code.equals("0")) {
				ls = null ;
			} else {
				JSONArray as = root.getJSONArray("data");
				CategoryDBManager cm = new CategoryDBManager(context);
				for(int i=0;i<as.length();i++){
					JSONObject jo = as.getJSONObject(i);
					CategoryBean map = new CategoryBean();
					if(jo.getString("catname").equals("视频") ) { //把视频的分类拿掉
						continue;
					}
					map.setCatname(jo.getString("catname"));
					map.setCatid(jo.getString("catid"));
					ls.add(map);
				}
				// The whole reply is read before anything is stored. Stored rows are cleared only
				// when the reply has entries, so an empty data array keeps the old ones.
				if(as.length()>0){
					cm.deleteAll();
					Log.i("info", "---------------delete all category to refresh new");
				}
				for (CategoryBean map : ls) {
					cm.addSafe(map);
				}

			}

		} catch (Exception e) {
			// A reply that can't be read gives null and changes no stored row
			e.printStackTrace();
			ls = null ;
		}
		return ls ;

	}
}
