/*
 * Holds the request endpoints, each made by appending a path to BASE_URL, plus a cache key name;
 * changing BASE_URL moves every endpoint with it.
 */
package ai.talbevan.ttcloud.sdk;

public class Constant {

   public static final String BASE_URL = "http://test.feed.example";

    public static final String URL_FEED = BASE_URL + "/v3/data/feed";

    /**
     * 图文配置地址
     */
    public static final String URL_GRAPHIC_CONFIG = BASE_URL + "/v3/config/";
    /**
     * 广告曝光
     */
    public static final String URL_AD_SHOW = BASE_URL + "/v2/ad/ub/adshow";
    /**
     * 广告点击
     */
    public static final String URL_AD_CLICK = BASE_URL + "/v2/ad/ub/adclick";
    /**
     * 图文缓存
     */
    public static final String CACHE_GRAPHIC = "Graphic_Cache";

}
