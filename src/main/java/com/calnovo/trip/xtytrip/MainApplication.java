/*
 * Initializes ShareSDK and TtCloudManager when the process starts, before any activity runs. It
 * also calls DeviceUtils.getVersionCode and ignores the result.
 */
package com.calnovo.trip.xtytrip;

import ai.talbevan.ttcloud.api.TtCloudManager;

import android.app.Application;

import cn.sharesdk.framework.ShareSDK;

import com.shoudu.utils.DeviceUtils;

public class MainApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();

		ShareSDK.initSDK(this);
		
		DeviceUtils.getVersionCode(getApplicationContext());
		TtCloudManager.init(this, getApplicationContext(), "YOUR_TTCLOUD_APP_ID", "");
	}

}
