/*
 * Parses a suggestion response body into an array of keyword strings, kept in the order the server
 * listed them.
 */
package com.xiaomi.router.resourcesearch;

import com.xiaomi.router.common.network.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ResourceSearchActivity$2$1 implements NetworkUtils.JSONParser<String[]> {

    final ResourceSearchActivity$2 outer;

    ResourceSearchActivity$2$1(ResourceSearchActivity$2 outer) {
        this.outer = outer;
    }

    @Override
    public String[] parse(String jsonStr) throws JSONException {
        return parseSuggestions(jsonStr);
    }

    public String[] parseSuggestions(String jsonStr) throws JSONException {
        JSONObject tipObject = new JSONObject(jsonStr);
        // A missing key or a body that is not a JSON object throws JSONException out of parse; an
        // empty array yields a zero-length result.
        JSONArray array = tipObject.getJSONArray("sense_keyword_list");
        String[] tips = new String[array.length()];
        for (int i = 0; i < array.length(); i++) {
            tips[i] = array.getString(i);
        }
        return tips;
    }
}
