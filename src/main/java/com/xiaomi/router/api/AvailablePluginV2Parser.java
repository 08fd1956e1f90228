/*
 * Passes the entire response, not a nested field, to RouterApi.AvailablePluginV2.fromJson;
 * parseResponse returns the same object typed as Object.
 */
package com.xiaomi.router.api;

import org.json.JSONException;
import org.json.JSONObject;

class AvailablePluginV2Parser implements HttpBasedRouterApi.JSONParser {
    final HttpBasedRouterApi api;

    AvailablePluginV2Parser(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parseResponse(JSONObject response) throws JSONException {
        return parse(response);
    }

    public RouterApi.AvailablePluginV2 parse(JSONObject response) throws JSONException {
        return RouterApi.AvailablePluginV2.fromJson(response);
    }
}
