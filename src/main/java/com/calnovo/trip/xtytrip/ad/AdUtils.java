/*
 * Chooses one ad configuration per slot from the local AdDBManager by weighted random choice, then
 * shows it. screen sends the user to a splash activity for the chosen network and finishes the
 * caller. banner hands the network's keys to the matching banner helper in this package. Keys are
 * stored as two parts separated by ",,,,".
 */
package com.calnovo.trip.xtytrip.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;

import com.calnovo.trip.xtytrip.AdniallSlashActivity;
import com.calnovo.trip.xtytrip.BaiduSlashActivity;
import com.calnovo.trip.xtytrip.bean.AdBean;
import com.calnovo.trip.xtytrip.sqlite.AdDBManager;

import java.util.List;
import java.util.Random;

public class AdUtils {

	/**
	 * Returns null when the slot has no rows or when all weights add up to zero. A row with weight
	 * 0 gets the same running total as the row before it, so it can never be chosen.
	 */
	public static AdBean ad_check(Context context,String position){
		AdDBManager am = new AdDBManager(context);
		List<AdBean> list = am.findByPos(position);
		if(list == null || list.size() == 0){
			return null;
		}
	
		Integer sumweight = 0;
		// The running totals are written onto the beans themselves, and the selection loop below
		// reads them back.
		for (int i = 0; i < list.size(); i++) {
			AdBean a = list.get(i);
			sumweight = sumweight + a.getWeight();
			a.setSumWeight(sumweight);
			Log.i("info", "-----" +a.getUnion()+"----"+  a.getSumWeight());
			
		}
		if(sumweight == 0 ){
			return null;
		}
		Random ran=new Random();
	    int r=ran.nextInt();
	    
	    if(r<0) r=-r;
	    // r falls in 0..sumweight-1. With sums 3,8,10, r of 0..2 picks the first ad, 3..7 the
	    // second and 8..9 the third.
	    r=r%sumweight;
	    Log.i("info", "-------" +r+"--");
		AdBean adBean = null;
		// r is below sumweight and the last total equals sumweight, so a row is found whenever r
		// is in range.
		for (AdBean a : list) {
			Integer w = a.getSumWeight();
			Log.i("info", "-----" + a.getUnion() + "----" + a.getSumWeight()+"---"+w+"----"+r);
			if (w > r) {
				adBean = a;
				break;
			}
		}
		
		
		if(adBean == null){
			adBean =null;
		}
		return adBean;
	
	}

	/**
	 * Returns true only after it has started a splash activity and finished context, so the caller
	 * should stop its own start-up then. A null key or a key that does not split into two parts
	 * gives false. For "qq" no activity is started, so the result is false.
	 */
	public static boolean screen(Activity context) {
		boolean result = false;
		AdBean ad = ad_check(context, "screen");
		if (ad != null) {
			if (ad.getUnion().equals("qq")) {
				String key = ad.getKey();
				if (key != null) {
					String[] ks = key.split(",,,,");
					if (ks.length != 2) {
						return false;
					}
				}
			} else if (ad.getUnion().equals("baidu")) {
				String key = ad.getKey();
				if (key != null) {
					String[] ks = key.split(",,,,");
					// Baidu's splash gets the second key part as "posid", while Adinall below gets
					// the first part as "appid".
					if (ks.length == 2) {
						Intent intent = new Intent(context, BaiduSlashActivity.class);
						intent.putExtra("posid", ks[1]);
						context.startActivity(intent);
						context.finish();
						result = true;
					}
				}
			} else if (ad.getUnion().equals("adinall")) {
				// 加载闪屏广告
				String key = ad.getKey();
				if (key != null) {
					String[] ks = key.split(",,,,");
					if (ks.length == 2) {
						Intent intent = new Intent(context, AdniallSlashActivity.class);
						intent.putExtra("appid", ks[0]);
						context.startActivity(intent);
						context.finish();
						result = true;
					}
				} 

			}
		}
		return result;
	}

	/**
	 * For every supported network the key is split into app id and slot id, and both are trimmed,
	 * so " 123 ,,,, 456" gives "123" and "456". An unknown union, a null key or any other number
	 * of parts adds nothing.
	 */
	public static void banner(Context context, ViewGroup parentView) {
		AdBean ad = ad_check(context, "banner");
		if (ad == null) {
			return ;
		}
		if (ad.getUnion().equals("baidu")) {
			String key = ad.getKey();
			if (key != null) {
				String[] ks = key.split(",,,,");
				if (ks.length == 2) {
					BaiduAd.banner(ks[0].trim(), ks[1].trim(), context, parentView);
				}
			}
		} else if (ad.getUnion().equals("qq")) {
			String key = ad.getKey();
			if (key != null) {
				String[] ks = key.split(",,,,");
				if (ks.length == 2) {
					Gdt.banner(ks[0].trim(), ks[1].trim(), context, parentView);
				}
			}
		} else if (ad.getUnion().equals("360")) {
			String key = ad.getKey();
			if (key != null) {
				String[] ks = key.split(",,,,");
				if (ks.length == 2) {
					Jx360Ad.banner(ks[0].trim(), ks[1].trim(), context, parentView);
				}
			}
		} else if (ad.getUnion().equals("adinall")) {
			String key = ad.getKey();
			if (key != null) {
				String[] ks = key.split(",,,,");
				if (ks.length == 2) {
					Adinall.banner(ks[0].trim(), ks[1].trim(), context, parentView);
				}
			}

		}

	
	}
}
