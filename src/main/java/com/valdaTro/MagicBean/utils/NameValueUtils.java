/*
 * Builds a request parameter map fluently for HttpUtils. The LinkedHashMap keeps insertion order,
 * which sets the order of the form fields. Putting a repeated name overwrites the earlier value
 * but keeps its original position.
 */
package com.valdaTro.MagicBean.utils;

import java.util.LinkedHashMap;
import java.util.Map;

public class NameValueUtils {
    private final Map<String, String> params = new LinkedHashMap<>();

    public static NameValueUtils create() {
        return new NameValueUtils();
    }

    public NameValueUtils put(String name, String value) {
        params.put(name, value);
        return this;
    }

    public Map<String, String> build() {
        return params;
    }
}
