/*
 * Builds a JSON request object that starts with an "api" field and is filled by chained put calls,
 * which skip empty names, null values and empty strings without error. String arrays are stored as
 * JSON arrays.
 */
package com.xiaomi.router.common.api.util;

import android.text.TextUtils;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiParams {

    private JSONObject params;

    public ApiParams(int api) {
        params = new JSONObject();
        put("api", api);
    }

    public ApiParams put(String name, Object value) {
        if (TextUtils.isEmpty(name) || value == null) {
            return this;
        }

        if (value instanceof String && TextUtils.isEmpty((String) value)) {
            return this;
        }

        try {

            if (value instanceof String[]) {
                params.put(name, new JSONArray(Arrays.asList((String[]) value)));
            } else {
                // When JSONObject rejects a value it throws JSONException, which is printed and
                // swallowed, so the chain still returns this.
                params.put(name, value);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public String toJson() {
        return params.toString();
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
