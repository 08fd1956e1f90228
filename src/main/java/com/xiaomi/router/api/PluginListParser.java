/*
 * Combines the response's "installed" and "available" arrays into one list of RouterApi.Plugin,
 * with installed entries first.
 */
package com.xiaomi.router.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PluginListParser implements HttpBasedRouterApi.JSONParser {
    final HttpBasedRouterApi api;

    PluginListParser(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parseResponse(JSONObject response) throws JSONException {
        return parse(response);
    }

    public List<RouterApi.Plugin> parse(JSONObject response) throws JSONException {
        // Both arrays must exist, or getJSONArray throws JSONException.
        JSONArray jsonArray = response.getJSONArray("installed");
        List<RouterApi.Plugin> plugins = new ArrayList<RouterApi.Plugin>();
        for (int i = 0; i < jsonArray.length(); ++i) {
            RouterApi.Plugin plugin = RouterApi.Plugin.fromJson(jsonArray.getJSONObject(i));
            // Only entries from "installed" are flagged here; entries from "available" keep
            // whatever installed value fromJson gives them. With 2 installed and 1 available,
            // indexes 0–1 are set true here.
            plugin.installed = true;
            plugins.add(plugin);
        }
        jsonArray = response.getJSONArray("available");
        for (int i = 0; i < jsonArray.length(); ++i) {
            plugins.add(RouterApi.Plugin.fromJson(jsonArray.getJSONObject(i)));
        }

        return plugins;
    }
}
