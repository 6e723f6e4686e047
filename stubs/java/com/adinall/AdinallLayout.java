// Stand-in for the adinall ad SDK: banner that shows a plain label instead of an ad.
package com.adinall;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdinallLayout extends TextView {

    public static boolean isTest;

    public AdinallLayout(Activity activity, String appId) {
        super(activity);
        setText("广告 · adinall");
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF7B1FA2);
        setGravity(Gravity.CENTER);
        setPadding(16, 16, 16, 16);
    }

    public void setAdinallInterface(AdinallInterface listener) {
        listener.onDisplayAd();
    }
}
