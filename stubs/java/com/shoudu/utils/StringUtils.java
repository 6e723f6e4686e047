// Stand-in for the shoudu utils library: small string checks.
package com.shoudu.utils;

public class StringUtils {

    public static boolean isNotNullOrBlank(String str) {
        return str != null && str.trim().length() > 0;
    }

    public static String replaceBlank(String str) {
        return str.replaceAll("[ \t\r\n]", "");
    }
}
