/*
 * Creates a Tencent GDT banner for an app id and a slot id, sets a refresh interval of 30, adds it
 * to the parent and starts the first load. The listener logs each event and, when no ad is served,
 * requests again after a delay.
 */
package com.calnovo.trip.xtytrip.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;

public class Gdt {
	public static void banner(String appid, String adid, Context context, final ViewGroup parentView) {

		// The context is cast, so callers must pass an Activity.
		BannerView bv = new BannerView((Activity) context, ADSize.BANNER, appid, adid);
		bv.setRefresh(30);
		bv.setADListener(new AbstractBannerADListener() {
			// The counter belongs to this listener and is never reset, so one banner gets three
			// no-fill retries over its whole life, refreshes included.
			private int retries = 0;

			@Override
			public void onNoAD(int arg0) {
				Log.i("AD_DEMO", "BannerNoAD，eCode=" + arg0);
				// With no fill it requests again one second later, at most three times, without
				// blocking the callback thread.
				if (retries++ < 3) {
					// 再重新loadAD
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							bv.loadAD();
						}
					}, 1000);
				}
			}

			@Override
			public void onADReceiv() {
				Log.i("AD_DEMO", "onADReceiv");
			}

			@Override
			public void onADClicked() {
				super.onADClicked();
				Log.i("AD_DEMO", "onADClicked");
			}

			@Override
			public void onADCloseOverlay() {
				super.onADCloseOverlay();
				Log.i("AD_DEMO", "onADCloseOverlay");
			}

			@Override
			public void onADClosed() {
				super.onADClosed();
				Log.i("AD_DEMO", "onADClosed");
			}

			@Override
			public void onADExposure() {
				super.onADExposure();
				Log.i("AD_DEMO", "onADExposure");
			}

			@Override
			public void onADLeftApplication() {
				super.onADLeftApplication();
				Log.i("AD_DEMO", "onADLeftApplication");
			}

			@Override
			public void onADOpenOverlay() {
				Log.i("AD_DEMO", "onADOpenOverlay");
				super.onADOpenOverlay();
			}
		});
		
		// The view is attached before loadAD. Earlier children of the parent are kept, unlike in
		// the Adinall helper.
		parentView.addView(bv);
		bv.loadAD();
	}
}
