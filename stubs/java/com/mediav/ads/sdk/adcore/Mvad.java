// Stand-in for the 360 ad SDK: banner that shows a plain label instead of an ad.
package com.mediav.ads.sdk.adcore;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mediav.ads.sdk.interfaces.IMvBannerAd;

public class Mvad {

    /**
     * Ignores adSpaceKey and test, while the real SDK requests an ad for that key.
     */
    public static IMvBannerAd showBanner(final ViewGroup parent, Activity activity, String adSpaceKey, boolean test) {
        return new IMvBannerAd() {
            @Override
            public void showAds(Activity activity) {
                TextView label = new TextView(activity);
                label.setText("广告 · 360");
                label.setTextColor(Color.WHITE);
                label.setBackgroundColor(0xFF388E3C);
                label.setGravity(Gravity.CENTER);
                label.setPadding(16, 16, 16, 16);
                parent.addView(label);
            }
        };
    }
}
