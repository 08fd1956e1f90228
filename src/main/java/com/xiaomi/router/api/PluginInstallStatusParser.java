/*
 * Reads a single plugin install status from the top level of a response; unlike the list parser,
 * it sets no id.
 */
package com.xiaomi.router.api;

import org.json.JSONException;
import org.json.JSONObject;

class PluginInstallStatusParser implements HttpBasedRouterApi.JSONParser {
    final HttpBasedRouterApi api;

    PluginInstallStatusParser(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parseResponse(JSONObject response) throws JSONException {
        return parse(response);
    }

    public RouterApi.PluginInstallStatusV2 parse(JSONObject response) throws JSONException {
        RouterApi.PluginInstallStatusV2 status = new RouterApi.PluginInstallStatusV2();
        // status is required and throws JSONException when absent, while progress falls back to 0.
        status.status = response.getInt("status");
        status.progress = response.optInt("progress", 0);
        return status;
    }
}
