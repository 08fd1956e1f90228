/*
 * Reads the router's storage volumes from the allpath array and turns each element into a
 * RouterApi.RouterVolumeInfo, in array order.
 */
package com.xiaomi.router.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HttpBasedRouterApi$35 implements HttpBasedRouterApi.JSONParser {
    final HttpBasedRouterApi api;

    HttpBasedRouterApi$35(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parse(JSONObject json) throws JSONException {
        return parseRouterVolumeInfoList(json);
    }

    public List<RouterApi.RouterVolumeInfo> parseRouterVolumeInfoList(JSONObject json) throws JSONException {
        List<RouterApi.RouterVolumeInfo> volumeInfoList = new ArrayList<>();
        // allpath is required. If it is missing, or if any element is not an object, JSONException
        // is thrown and no partial list is returned.
        JSONArray array = json.getJSONArray("allpath");
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            RouterApi.RouterVolumeInfo vi = new RouterApi.RouterVolumeInfo();
            vi.path = obj.getString("path");
            // The numeric type key is stored in index. Both it and path are required for every
            // entry.
            vi.index = obj.getInt("type");
            // label is optional: optString with no default gives an empty string when the key is
            // missing.
            vi.label = obj.optString("label");
            volumeInfoList.add(vi);
        }
        return volumeInfoList;
    }
}
