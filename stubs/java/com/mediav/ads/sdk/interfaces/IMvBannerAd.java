// Stand-in for the 360 ad SDK: banner handle.
package com.mediav.ads.sdk.interfaces;

import android.app.Activity;

public interface IMvBannerAd {

    void showAds(Activity activity);
}
