/*
 * Builds a VersionInfo from the whole response object through VersionInfo.fromJson; parseResponse
 * only forwards to the typed parse.
 */
package com.xiaomi.router.api;

import org.json.JSONException;
import org.json.JSONObject;

class VersionInfoParser implements HttpBasedRouterApi.JSONParser {
    final HttpBasedRouterApi api;

    VersionInfoParser(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parseResponse(JSONObject response) throws JSONException {
        return parse(response);
    }

    public VersionInfo parse(JSONObject response) throws JSONException {
        return VersionInfo.fromJson(response);
    }
}
