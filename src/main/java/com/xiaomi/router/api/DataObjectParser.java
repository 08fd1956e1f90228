/*
 * Returns the nested "data" object of a response as it stands; parseResponse is the untyped entry
 * point.
 */
package com.xiaomi.router.api;

import org.json.JSONException;
import org.json.JSONObject;

class DataObjectParser implements HttpBasedRouterApi.JSONParser {
    final HttpBasedRouterApi api;

    DataObjectParser(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parseResponse(JSONObject response) throws JSONException {
        return parse(response);
    }

    public JSONObject parse(JSONObject response) throws JSONException {
        // Throws JSONException when "data" is absent or not an object.
        return response.getJSONObject("data");
    }
}
