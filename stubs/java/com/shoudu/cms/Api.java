// Stand-in for the shoudu CMS client: channel info call.
package com.shoudu.cms;

public class Api {

    public static String load_channel_info() {
        return Cms.get("channel_info", null);
    }
}
