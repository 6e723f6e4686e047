// Stand-in for the baidu ad SDK: banner that shows a plain label instead of an ad.
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import org.json.JSONObject;

public class AdView extends TextView {

    public AdView(Context context, String adPlaceId) {
        super(context);
        setText("广告 · baidu");
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFFD32F2F);
        setGravity(Gravity.CENTER);
        setPadding(16, 16, 16, 16);
    }

    public static void setAppSid(Context context, String appSid) {
    }

    public void setListener(AdViewListener listener) {
        listener.onAdReady(this);
        listener.onAdShow(new JSONObject());
    }
}
