/*
 * Builds a JSON request body whose "api" key is set to the method id, with chained put calls
 * adding further entries.
 */
package com.xiaomi.router.common.api.util;

import android.text.TextUtils;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParams {
    private JSONObject params = new JSONObject();

    public JsonParams(int methodId) {
        put("api", methodId);
    }

    public JsonParams put(String key, Object value) {
        // Empty keys, null values and empty strings are dropped silently, so callers can pass
        // optional fields without checks.
        if (TextUtils.isEmpty(key) || value == null || (value instanceof String && TextUtils.isEmpty((String) value))) {
            return this;
        }
        try {
            if (value instanceof String[]) {
                params.put(key, new JSONArray(Arrays.asList((String[]) value)));
            } else {
                params.put(key, value);
            }
        } catch (JSONException e) {
            // The entry is skipped and the chain continues.
            e.printStackTrace();
        }
        return this;
    }

    public String toJsonString() {
        return params.toString();
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
