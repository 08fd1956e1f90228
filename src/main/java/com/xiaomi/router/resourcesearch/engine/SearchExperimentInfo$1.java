/*
 * Response parser for SearchExperimentInfo.fetchExperiments that turns the raw body into a
 * JSONObject, which the paired handler then stores as the experiment settings.
 */
package com.xiaomi.router.resourcesearch.engine;

import com.xiaomi.router.common.network.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SearchExperimentInfo$1 implements NetworkUtils.JSONParser {
    final SearchExperimentInfo experimentInfo;

    SearchExperimentInfo$1(SearchExperimentInfo info) {
        experimentInfo = info;
    }

    @Override
    public Object parse(String json) throws JSONException {
        return parseJson(json);
    }

    /**
     * Empty or malformed text makes the JSONObject constructor throw JSONException.
     */
    public JSONObject parseJson(String str) throws JSONException {
        return new JSONObject(str);
    }
}
