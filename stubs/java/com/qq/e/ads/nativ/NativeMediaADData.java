// Stand-in for the qq ad SDK: one native ad.
package com.qq.e.ads.nativ;

import android.view.View;

public interface NativeMediaADData {

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImgUrl();

    boolean isAPP();

    int getAPPStatus();

    int getProgress();

    void onExposured(View view);

    void onClicked(View view);
}
