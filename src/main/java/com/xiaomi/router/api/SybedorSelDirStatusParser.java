/*
 * Reads the response's "selDir" array of directory entries into a list of path and selection-state
 * pairs, keeping array order; parseResponse is the untyped entry point.
 */
package com.xiaomi.router.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SybedorSelDirStatusParser implements HttpBasedRouterApi.JSONParser {
    final HttpBasedRouterApi api;

    SybedorSelDirStatusParser(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parseResponse(JSONObject response) throws JSONException {
        return parse(response);
    }

    /**
     * Reuses SybedorFileSyncStatus, with selState stored in the status slot. A missing or
     * non-array "selDir" throws JSONException.
     */
    public List<RouterApi.SybedorFileSyncStatus> parse(JSONObject response) throws JSONException {
        List<RouterApi.SybedorFileSyncStatus> result = new ArrayList<RouterApi.SybedorFileSyncStatus>();

        JSONArray jsonArray = response.getJSONArray("selDir");
        for (int i = 0; i < jsonArray.length(); ++i) {
            // Elements that are not objects are skipped instead of failing the parse, so the list
            // can be shorter than the array.
            JSONObject item = jsonArray.optJSONObject(i);
            if (null != item) {
                // A missing path or selState inside an entry becomes an empty string, so each
                // added entry still carries two strings.
                String path = item.optString("path");
                String selState = item.optString("selState");
                result.add(new RouterApi.SybedorFileSyncStatus(path, selState));
            }
        }

        return result;
    }
}
