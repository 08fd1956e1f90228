/*
 * Hands the whole response object to RouterApi.Plugin.fromJson and returns the plugin it builds;
 * parseResponse delegates to parse.
 */
package com.xiaomi.router.api;

import org.json.JSONException;
import org.json.JSONObject;

class PluginParser implements HttpBasedRouterApi.JSONParser {
    final HttpBasedRouterApi api;

    PluginParser(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parseResponse(JSONObject response) throws JSONException {
        return parse(response);
    }

    public RouterApi.Plugin parse(JSONObject response) throws JSONException {
        return RouterApi.Plugin.fromJson(response);
    }
}
