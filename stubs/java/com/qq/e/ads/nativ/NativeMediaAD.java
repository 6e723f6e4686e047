// Stand-in for the qq ad SDK: native ad loader that answers with plain placeholder ads.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NativeMediaAD {

    public interface NativeMediaADListener {
        void onADLoaded(List<NativeMediaADData> adList);

        void onNoAD(int errorCode);

        void onADStatusChanged(NativeMediaADData adData);

        void onADError(NativeMediaADData adData, int errorCode);

        void onADVideoLoaded(NativeMediaADData adData);

        void onADExposure(NativeMediaADData adData);

        void onADClicked(NativeMediaADData adData);
    }

    private final NativeMediaADListener listener;

    public NativeMediaAD(Context context, String appId, String posId, NativeMediaADListener listener) {
        this.listener = listener;
    }

    /**
     * Builds count placeholder ads with null image and icon URLs and posts onADLoaded to the main
     * looper; the real SDK fetches ads over the network, and this stub never calls onNoAD or
     * onADError.
     */
    public void loadAD(int count) {
        if (count <= 0) {
            return;
        }
        final List<NativeMediaADData> ads = new ArrayList<NativeMediaADData>();
        for (int i = 1; i <= count; i++) {
            ads.add(new PlainAd(i));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onADLoaded(ads);
            }
        });
    }

    private class PlainAd implements NativeMediaADData {
        private final int n;

        PlainAd(int n) {
            this.n = n;
        }

        public String getTitle() {
            return "广告 " + n;
        }

        public String getDesc() {
            return "广告说明 " + n;
        }

        public String getIconUrl() {
            return null;
        }

        public String getImgUrl() {
            return null;
        }

        public boolean isAPP() {
            return false;
        }

        public int getAPPStatus() {
            return 0;
        }

        public int getProgress() {
            return 0;
        }

        public void onExposured(View view) {
            listener.onADExposure(this);
        }

        public void onClicked(View view) {
            listener.onADClicked(this);
        }
    }
}
