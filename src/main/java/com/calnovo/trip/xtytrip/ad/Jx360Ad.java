/*
 * Shows a 360 Mvad banner in the parent view for the app id. The context is cast to an Activity,
 * so callers must pass one.
 */
package com.calnovo.trip.xtytrip.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.mediav.ads.sdk.adcore.Mvad;
import com.mediav.ads.sdk.interfaces.IMvBannerAd;

public class Jx360Ad {
	public static void banner(String appid, String adid, Context context, ViewGroup parentView) {
		// 展示广告
		Activity acti = (Activity) context;
		IMvBannerAd bannerad = Mvad.showBanner(parentView, acti, appid, false);
		bannerad.showAds(acti);
	}
}
