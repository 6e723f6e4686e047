/*
 * Registers the app id with Baidu's AdView, creates a banner for the slot id and appends it to the
 * parent. The listener only logs events.
 */
package com.calnovo.trip.xtytrip.ad;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;

import org.json.JSONObject;

public class BaiduAd {
	public static void banner(String appid, String adid, Context context, final ViewGroup parentView) {

		
		
		Log.i("info", "----baidu");
	
		  AdView.setAppSid(context, appid);
		  AdView adView = new AdView(context, adid);
		  adView.setListener(new AdViewListener() {
		
			  public void onAdSwitch() { Log.w("", "---------------onAdSwitch");}
			  public void onAdShow(JSONObject info) { 
				  Log.w("", "---------------onAdShow " + info.toString());
			  }
			  public void onAdReady(AdView adView) {Log.w("", "---------------onAdReady " + adView);}
			  public void onAdFailed(String reason){ Log.w("", "---------------onAdFailed " + reason);}
			  public void onAdClick(JSONObject info) { }
		});
	
		
		// The bottom-alignment rule takes effect only when the parent is a RelativeLayout.
		// Existing children are not removed, so each call adds another banner.
		RelativeLayout.LayoutParams  rllp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);  
		rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		parentView.addView(adView,rllp); 

	
	}

}
