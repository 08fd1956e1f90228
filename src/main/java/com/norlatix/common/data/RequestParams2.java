/*
 * Keeps request parameters in the order they were put; a null key is dropped, a null value is
 * kept.
 */
package com.norlatix.common.data;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of a cashier request, in the order they were put.
 */
public class RequestParams2 {
    private final Map<String, Object> params = new LinkedHashMap<>();

    public void put(String key, Object value) {
        if (key != null) {
            params.put(key, value);
        }
    }

    public Object get(String key) {
        return params.get(key);
    }

    public String getString(String key) {
        Object value = params.get(key);
        // A missing key and a null value both give null; any other value gives its String.valueOf
        // text, so 100L gives "100".
        return value == null ? null : String.valueOf(value);
    }

    public Map<String, Object> asMap() {
        // Returns a copy, so changes to the map don't reach these params.
        return new LinkedHashMap<>(params);
    }
}
