// Stand-in for the adinall ad SDK: banner listener.
package com.adinall;

public interface AdinallInterface {

    void onDisplayAd();

    void onClosedAd();

    void onClickAd();
}
