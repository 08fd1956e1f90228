/*
 * Turns the info array of a listing into RouterApi.DirectoryInfo objects. The parentPath captured
 * at construction is passed to DirectoryInfo.parse with every entry.
 */
package com.xiaomi.router.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HttpBasedRouterApi$50 implements HttpBasedRouterApi.JSONParser {
    final HttpBasedRouterApi api;
    final String parentPath;

    HttpBasedRouterApi$50(HttpBasedRouterApi api, String str) {
        this.api = api;
        this.parentPath = str;
    }

    @Override
    public Object parse(JSONObject json) throws JSONException {
        return parseDirectoryInfoList(json);
    }

    public List<RouterApi.DirectoryInfo> parseDirectoryInfoList(JSONObject json) throws JSONException {
        // info is required and each element must be an object; if either check fails,
        // JSONException is thrown and the whole list is discarded. An empty array returns an empty
        // list.
        JSONArray array = json.getJSONArray("info");
        List<RouterApi.DirectoryInfo> dirs = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            dirs.add(RouterApi.DirectoryInfo.parse(this.parentPath, array.getJSONObject(i)));
        }
        return dirs;
    }
}
