/*
 * Reads the existHash field, one comma-joined string, into a list of hashes. Before that, it logs
 * the full response together with the hashes captured at construction, so the two can be compared.
 */
package com.xiaomi.router.api;

import android.text.TextUtils;

import com.xiaomi.router.common.util.StringUtils;
import com.xiaomi.router.common.log.MyLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

class HttpBasedRouterApi$48 implements HttpBasedRouterApi.JSONParser {
    final HttpBasedRouterApi api;
    /**
     * A raw list of the hashes that were sent. It is used here only to build the log message.
     */
    final List hashes;

    HttpBasedRouterApi$48(HttpBasedRouterApi api, List list) {
        this.api = api;
        this.hashes = list;
    }

    @Override
    public Object parse(JSONObject json) {
        return parseExistHashList(json);
    }

    public List<String> parseExistHashList(JSONObject json) {
        String strList = json.optString("existHash", null);
        // Logging happens before the empty check, so a reply without existHash is still recorded.
        MyLog.log("thumb hash dup response %s, input hash %s", json, StringUtils.join(this.hashes, ","));
        if (TextUtils.isEmpty(strList)) {
            return new ArrayList<>();
        }
        // hashes come as one comma-separated string
        String[] dupedHashes = strList.split("\\,");
        // The result is a fixed-size list from Arrays.asList, whereas the empty case returns a
        // mutable ArrayList.
        return Arrays.asList(dupedHashes);
    }
}
