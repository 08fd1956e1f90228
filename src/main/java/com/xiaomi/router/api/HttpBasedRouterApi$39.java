/*
 * Reads the dupHash field, a single comma-joined string, and returns the hashes as a list. The
 * list is empty when the field is missing or empty.
 */
package com.xiaomi.router.api;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

class HttpBasedRouterApi$39 implements HttpBasedRouterApi.JSONParser {
    final HttpBasedRouterApi api;

    HttpBasedRouterApi$39(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parse(JSONObject json) {
        return parseDupHashList(json);
    }

    public List<String> parseDupHashList(JSONObject json) {
        // The null default lets a missing key and an empty value both reach the TextUtils.isEmpty
        // check below.
        String strList = json.optString("dupHash", null);
        if (TextUtils.isEmpty(strList)) {
            return new ArrayList<>();
        }
        // hashes come as one comma-separated string
        String[] dupedHashes = strList.split("\\,");
        // Arrays.asList gives a fixed-size list backed by the array, so callers cannot add to it
        // or remove from it; the empty case instead returns a mutable ArrayList. split drops
        // trailing empty pieces, so "a,b," gives [a, b].
        return Arrays.asList(dupedHashes);
    }
}
