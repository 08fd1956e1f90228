/*
 * Builds a JSON object through chained put calls, starting with an "api" entry that holds the
 * given id, and renders it as a JSON string through toJson or toString.
 */
package com.xiaomi.router.common.api.util;

import android.text.TextUtils;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将键值对转换成Json字符串
 */
public class DataCenterPayloadBuilder {

    private JSONObject payload;

    public DataCenterPayloadBuilder(int apiId) {
        payload = new JSONObject();
        put("api", apiId);
    }

    public DataCenterPayloadBuilder put(String name, Object value) {
        // Empty names, null values and empty strings are dropped without error, so put("k", "")
        // adds no key at all.
        if (TextUtils.isEmpty(name) || value == null
                || ((value instanceof String) && TextUtils.isEmpty((String) value))) {
            return this;
        }
        try {
            // 扩展支持字符串数组Array
            if ((value) instanceof String[]) {
                // String arrays become JSON arrays, e.g. {"a","b"} gives ["a","b"]; any other
                // value goes straight to JSONObject.put.
                payload.put(name, new JSONArray(Arrays.asList((String[]) value)));
            } else {
                payload.put(name, value);
            }
        } catch (JSONException e1) {
            // A value that JSONObject rejects, such as a NaN double, is logged and skipped, and
            // the builder stays usable.
            e1.printStackTrace();
        }
        return this;
    }

    public String toJson() {
        return payload.toString();
    }

    @Override
    public String toString() {
        return payload.toString();
    }
}
