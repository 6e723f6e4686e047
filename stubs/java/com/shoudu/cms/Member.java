// Stand-in for the shoudu CMS client: member calls.
package com.shoudu.cms;

import java.util.Map;

public class Member {

    public static String change_pwd(Map<String, ?> params) {
        return Cms.get("change_pwd", params);
    }
}
