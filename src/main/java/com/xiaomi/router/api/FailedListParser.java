/*
 * Turns the "failedList" string of a response into a list by splitting on semicolons, or into null
 * when there is nothing to split.
 */
package com.xiaomi.router.api;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

class FailedListParser implements HttpBasedRouterApi.JSONParser {
    final HttpBasedRouterApi api;

    FailedListParser(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parseResponse(JSONObject response)  {
        return parse(response);
    }

    public List<String> parse(JSONObject response) {
        List<String> failedHashIDs = null;
        String failedList = response.optString("failedList", null);
	if (!TextUtils.isEmpty(failedList)) {
	    // For "a;b;c" this yields [a, b, c]; split drops trailing empty parts, and Arrays.asList
	    // returns a fixed-size list, so callers cannot add or remove items.
	    failedHashIDs = Arrays.asList(failedList.split("\\;"));
	}
        return failedHashIDs;
    }
}
