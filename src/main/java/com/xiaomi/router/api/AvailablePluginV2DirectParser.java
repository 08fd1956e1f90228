/*
 * Builds a RouterApi.AvailablePluginV2 from the whole response object through its fromJson;
 * parseResponse is the untyped entry point and only forwards to the typed parse.
 */
package com.xiaomi.router.api;

import org.json.JSONException;
import org.json.JSONObject;

class AvailablePluginV2DirectParser implements HttpBasedRouterApi.JSONParser {
    final HttpBasedRouterApi api;

    AvailablePluginV2DirectParser(HttpBasedRouterApi api) {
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
