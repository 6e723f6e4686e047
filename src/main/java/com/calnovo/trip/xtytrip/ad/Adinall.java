/*
 * Builds an Adinall banner for the app id in live mode and replaces whatever the parent held with
 * it. The context is cast, so it must be an Activity, and the ad callbacks do nothing.
 */
package com.calnovo.trip.xtytrip.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.adinall.AdinallInterface;
import com.adinall.AdinallLayout;

public class Adinall {
	public static void banner(String appid, String adid, Context context, final ViewGroup parentView) {

		AdinallLayout.isTest = false;
		Activity acti = (Activity) context;
		// 创建Banner广告View
		AdinallLayout adv = new AdinallLayout(acti, appid);

		if (adv != null) {

			adv.setAdinallInterface(new AdinallInterface() {
				@Override
				public void onDisplayAd() {
				}

				@Override
				public void onClosedAd() {
				}

				@Override
				public void onClickAd() {
				}
			});

			// Clearing first means repeated calls leave exactly one Adinall banner in the
			// container.
			parentView.removeAllViews();
			parentView.addView(adv);

		}

	}
}
