/*
 * Collects path and status pairs from the response's "fileStatus" array into
 * RouterApi.SybedorFileSyncStatus objects, keeping array order.
 */
package com.xiaomi.router.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SybedorFileSyncStatusParser implements HttpBasedRouterApi.JSONParser {
    final HttpBasedRouterApi api;

    SybedorFileSyncStatusParser(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parseResponse(JSONObject response) throws JSONException {
        return parse(response);
    }

    public List<RouterApi.SybedorFileSyncStatus> parse(JSONObject response) throws JSONException {
        List<RouterApi.SybedorFileSyncStatus> result = new ArrayList<RouterApi.SybedorFileSyncStatus>();

        // Only the array itself is required; a missing or non-array "fileStatus" throws
        // JSONException.
        JSONArray jsonArray = response.getJSONArray("fileStatus");
        for (int i = 0; i < jsonArray.length(); ++i) {
            // optJSONObject returns null for non-object elements, which are skipped, so [{…}, 5,
            // {…}] gives two results; missing fields inside an item become empty strings.
            JSONObject item = jsonArray.optJSONObject(i);
            if (null != item) {
                String path = item.optString("path");
                String status = item.optString("status");
                result.add(new RouterApi.SybedorFileSyncStatus(path, status));
            }
        }

        return result;
    }
}
