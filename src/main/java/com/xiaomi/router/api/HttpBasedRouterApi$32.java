/*
 * Parses a directory listing into FileInfo objects. The parentPath captured at construction is
 * passed to FileInfo.parse together with each entry of the info array.
 */
package com.xiaomi.router.api;

import com.xiaomi.router.common.api.model.FileResponseData.FileInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HttpBasedRouterApi$32 implements HttpBasedRouterApi.JSONParser {
    final HttpBasedRouterApi api;
    final String parentPath;

    HttpBasedRouterApi$32(HttpBasedRouterApi api, String str) {
        this.api = api;
        this.parentPath = str;
    }

    @Override
    public Object parse(JSONObject json) throws JSONException {
        return parseFileInfoList(json);
    }

    public List<FileInfo> parseFileInfoList(JSONObject json) throws JSONException {
        // The info array is required, and a reply without it throws JSONException. An empty array
        // yields an empty list.
        JSONArray array = json.getJSONArray("info");
        List<FileInfo> files = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // getJSONObject throws on an element that is not an object, so one bad entry aborts
            // the whole listing. The list keeps the array's order.
            files.add(FileInfo.parse(this.parentPath, array.getJSONObject(i)));
        }
        return files;
    }
}
