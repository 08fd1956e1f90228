/*
 * Pulls the "feedID" string out of the response's "data" object, falling back to an empty string
 * instead of throwing.
 */
package com.xiaomi.router.api;

import org.json.JSONObject;

class FeedIdParser implements HttpBasedRouterApi.JSONParser {
    final HttpBasedRouterApi api;

    FeedIdParser(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parseResponse(JSONObject response){
        return parse(response);
    }

    public String parse(JSONObject response){
        JSONObject data = response.optJSONObject("data");
	// A missing or non-object "data" and a missing "feedID" both end as "", because optString also
	// defaults to "".
	if (data != null) {
	    return data.optString("feedID");
	} else {
	    return "";
	}
    }
}
