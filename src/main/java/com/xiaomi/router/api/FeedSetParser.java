/*
 * Hands the response's nested "data" object to RouterApi.FeedSet.parse; a missing or non-object
 * "data" throws JSONException before FeedSet.parse runs.
 */
package com.xiaomi.router.api;

import org.json.JSONException;
import org.json.JSONObject;

class FeedSetParser implements HttpBasedRouterApi.JSONParser {
    final HttpBasedRouterApi api;

    FeedSetParser(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parseResponse(JSONObject response) throws JSONException {
        return parse(response);
    }

    public RouterApi.FeedSet parse(JSONObject response) throws JSONException {
        return RouterApi.FeedSet.parse(response.getJSONObject("data"));
    }
}
