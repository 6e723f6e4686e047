// Stand-in for the qq ad SDK: banner that shows a plain label instead of an ad.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BannerView extends FrameLayout {

    private AbstractBannerADListener listener;
    private TextView label;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
    }

    public void setRefresh(int seconds) {
    }

    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    /**
     * Always succeeds at once and never calls onNoAD, which the real SDK does when no ad loads.
     */
    public void loadAD() {
        if (label == null) {
            label = new TextView(getContext());
            label.setText("广告 · qq");
            label.setTextColor(Color.WHITE);
            label.setBackgroundColor(0xFF1E88E5);
            label.setGravity(Gravity.CENTER);
            label.setPadding(16, 16, 16, 16);
            addView(label);
        }
        if (listener != null) {
            listener.onADReceiv();
        }
    }
}
