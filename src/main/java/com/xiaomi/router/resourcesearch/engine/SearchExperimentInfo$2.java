/*
 * Response handler for fetchExperiments that replaces the shared experiment JSON with the parsed
 * object on success.
 */
package com.xiaomi.router.resourcesearch.engine;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;

import org.json.JSONObject;

class SearchExperimentInfo$2 implements AsyncResponseHandler {
    final SearchExperimentInfo experimentInfo;

    SearchExperimentInfo$2(SearchExperimentInfo info) {
        experimentInfo = info;
    }

    @Override
    public void onSuccess(Object object) {
        setExperiments((JSONObject) object);
    }

    /**
     * Failure is ignored, so getExperiment keeps answering from the previous settings, or from its
     * defaults when nothing was ever loaded.
     */
    @Override
    public void onFailure(RouterError routerError) {
    }

    public void setExperiments(JSONObject param){
        experimentInfo.experimentJson = param;
    }
}
