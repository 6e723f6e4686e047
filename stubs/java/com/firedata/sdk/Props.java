// Stand-in for the firedata analytics SDK: event properties.
package com.firedata.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class Props {

    private final Map<String, String> values = new LinkedHashMap<String, String>();

    public Props event(String key, String value) {
        values.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
