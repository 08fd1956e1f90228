/*
 * Converts each element of the response's "data" array into a RouterApi.InstalledPluginV2, keeping
 * array order; parseResponse only forwards to parse.
 */
package com.xiaomi.router.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class InstalledPluginV2ListParser implements HttpBasedRouterApi.JSONParser {
    final HttpBasedRouterApi api;

    InstalledPluginV2ListParser(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parseResponse(JSONObject response) throws JSONException {
        return parse(response);
    }

    public List<RouterApi.InstalledPluginV2> parse(JSONObject response) throws JSONException {
        List<RouterApi.InstalledPluginV2> result = new ArrayList<RouterApi.InstalledPluginV2>();

        // Here "data" must be an array, not an object; a missing or differently typed value throws
        // JSONException.
        JSONArray jsonArray = response.getJSONArray("data");
        for (int i = 0; i < jsonArray.length(); ++i) {
            // A non-object element also throws, so one bad entry fails the whole list.
            JSONObject item = jsonArray.getJSONObject(i);
            RouterApi.InstalledPluginV2 plugin = RouterApi.InstalledPluginV2.parse(item);
            result.add(plugin);
        }

        return result;
    }
}
