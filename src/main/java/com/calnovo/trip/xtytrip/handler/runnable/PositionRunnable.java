/*
 * Asks Content.list_position for this category with fixed count and position parameters, and
 * parses the reply with BeantUtils.genPptBean. The resulting map is posted as msg.obj. Nothing
 * here is caught, so an exception from these calls ends run without sending any message.
 */
package com.calnovo.trip.xtytrip.handler.runnable;

import android.os.Handler;
import android.os.Message;

import com.shoudu.cms.Content;
import com.calnovo.trip.xtytrip.bean.BeantUtils;

import java.util.HashMap;
import java.util.Map;

public class PositionRunnable implements Runnable{
	
	private String catid ;
	private Handler handler ;
	
	public PositionRunnable(String catid,Handler handler){
		this.catid = catid ;
		this.handler = handler ;
	}

	@Override
	public void run() {
		Map<String,String> params = new HashMap<String, String>();
		params.put("catid", catid);
		params.put("count", "4");
		params.put("positionid", "3219");
		String json = Content.list_position(params);
		System.out.println(json);
		Map<String,Object> result = BeantUtils.genPptBean(json);
		Message msg = handler.obtainMessage();
		msg.obj = result ;
		handler.sendMessage(msg);
	}

}
