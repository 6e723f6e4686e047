// Stand-in for the shoudu CMS client: comment calls.
package com.shoudu.cms;

import java.util.Map;

public class Comment {

    public static String get_comment(Map<String, ?> params) {
        return Cms.get("get_comment", params);
    }
}
