/*
 * Builds a RouterApi.UnmountDiskResult from a disk unmount reply. The required errorCode becomes
 * code, and every entry of the required umountPaths array is appended to paths.
 */
package com.xiaomi.router.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HttpBasedRouterApi$51 implements HttpBasedRouterApi.JSONParser {
    final HttpBasedRouterApi api;

    HttpBasedRouterApi$51(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parse(JSONObject json) throws JSONException {
        return parseUnmountDiskResult(json);
    }

    public RouterApi.UnmountDiskResult parseUnmountDiskResult(JSONObject json) throws JSONException {
        RouterApi.UnmountDiskResult result = new RouterApi.UnmountDiskResult();
        result.paths = new ArrayList<>();
        result.code = json.getInt("errorCode");
        JSONArray paths = json.getJSONArray("umountPaths");
        for (int i = 0; i < paths.length(); i++) {
            // Order is kept: {"errorCode":0,"umountPaths":["/a","/b"]} gives code 0 and paths [/a,
            // /b]. A missing array throws instead of giving an empty list.
            result.paths.add(paths.getString(i));
        }
        return result;
    }
}
