/*
 * Turns each element of the response's "available" array into a RouterApi.AvailablePluginV2,
 * keeping array order; parseResponse just hands the response to parse.
 */
package com.xiaomi.router.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AvailablePluginV2ListParser implements HttpBasedRouterApi.JSONParser {
    final HttpBasedRouterApi api;

    AvailablePluginV2ListParser(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parseResponse(JSONObject response) throws JSONException {
        return parse(response);
    }

    public List<RouterApi.AvailablePluginV2> parse(JSONObject response) throws JSONException {
        List<RouterApi.AvailablePluginV2> result = new ArrayList<RouterApi.AvailablePluginV2>();

        // getJSONArray throws JSONException when "available" is missing or not an array, so the
        // caller gets an exception instead of an empty list.
        JSONArray jsonArray = response.getJSONArray("available");
        for (int i = 0; i < jsonArray.length(); ++i) {
            // A non-object element also throws, failing the whole list.
            RouterApi.AvailablePluginV2 plugin = RouterApi.AvailablePluginV2.fromJson(jsonArray.getJSONObject(i));
            result.add(plugin);
        }

        return result;
    }
}
