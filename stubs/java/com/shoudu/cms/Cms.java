// Stand-in for the shoudu CMS client: builds GET <base>/api/<name>?<params> and returns the reply text.
package com.shoudu.cms;

import com.shoudu.utils.HttpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

class Cms {

    static final String BASE = "http://trip-news.example";

    static String get(String name, Map<String, ?> params) {
        StringBuilder sb = new StringBuilder(BASE).append("/api/").append(name);
        if (params != null) {
            char sep = '?';
            try {
                for (Map.Entry<String, ?> e : params.entrySet()) {
                    if (e.getValue() == null) {
                        continue;
                    }
                    sb.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                    sep = '&';
                }
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return HttpUtils.get(sb.toString());
    }
}
