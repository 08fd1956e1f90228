/*
 * Builds one RouterApi.PluginInstallStatusV2 for each element of the response's "data" array,
 * copying id, status and progress field by field and keeping array order.
 */
package com.xiaomi.router.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PluginInstallStatusListParser implements HttpBasedRouterApi.JSONParser {
    final HttpBasedRouterApi api;

    PluginInstallStatusListParser(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parseResponse(JSONObject response) throws JSONException {
        return parse(response);
    }

    public List<RouterApi.PluginInstallStatusV2> parse(JSONObject response) throws JSONException {
        List<RouterApi.PluginInstallStatusV2> result = new ArrayList<RouterApi.PluginInstallStatusV2>();

        JSONArray jsonArray = response.getJSONArray("data");
        for (int i = 0; i < jsonArray.length(); ++i) {
            JSONObject item = jsonArray.getJSONObject(i);
            RouterApi.PluginInstallStatusV2 status = new RouterApi.PluginInstallStatusV2();
            // id and status are required: getString and getInt throw JSONException if either is
            // missing, and that fails the whole list.
            status.id = item.getString("id");
            status.status = item.getInt("status");
            // progress is optional and defaults to 0, so an entry with only id and status still
            // parses.
            status.progress = item.optInt("progress", 0);
            result.add(status);
        }

        return result;
    }
}
