/*
 * Reads the "exist" flag of a response as a Boolean, giving true when the key is absent or cannot
 * be read as a boolean.
 */
package com.xiaomi.router.api;

import org.json.JSONObject;

class ExistFlagParser implements HttpBasedRouterApi.JSONParser {
    final HttpBasedRouterApi api;

    ExistFlagParser(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parseResponse(JSONObject response) {
        return parse(response);
    }

    public Boolean parse(JSONObject response) {
        return response.optBoolean("exist", true);
    }
}
