// Stand-in for the shoudu utils library: px/dip/sp conversions.
package com.shoudu.utils;

import android.content.Context;

public class DeviceLengthUtils {

    public static int px2dip(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
