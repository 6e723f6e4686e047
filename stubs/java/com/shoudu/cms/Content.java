// Stand-in for the shoudu CMS client: content calls.
package com.shoudu.cms;

import java.util.Collections;
import java.util.Map;

public class Content {

    public static String list_category(Map<String, ?> params) {
        return Cms.get("list_category", params);
    }

    public static String list_data(Map<String, ?> params) {
        return Cms.get("list_data", params);
    }

    public static String list_hot(Map<String, ?> params) {
        return Cms.get("list_hot", params);
    }

    public static String get_data(String newsid) {
        return Cms.get("get_data", Collections.singletonMap("newsid", newsid));
    }

    public static String list_position(Map<String, ?> params) {
        return Cms.get("list_position", params);
    }

    public static String search(Map<String, ?> params) {
        return Cms.get("search", params);
    }
}
