// Stand-in for the qq ad SDK: banner sizes.
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
