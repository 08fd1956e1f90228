/*
 * Holds one process-wide map of string settings fetched from the API's search_experiment_json
 * endpoint, read by key with a fallback. loadExperiment enqueues the GET asynchronously; until it
 * succeeds the map is empty, so every getParam call returns its default.
 */
package com.xiaomi.router.module.resourcesearch.source;

import android.text.TextUtils;

import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.request.RequestSpec;
import com.xiaomi.router.common.application.XMRouterApplication;

import java.util.HashMap;
import java.util.Map;

public class SearchExperiment {
    public static SearchExperiment INSTANCE;
    Map<String, String> params = new HashMap<>();

    private SearchExperiment() {
    }

    public static SearchExperiment getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SearchExperiment();
        }
        return INSTANCE;
    }

    public void loadExperiment() {
        RequestSpec<Map> request = new RequestSpec.Builder<Map>()
                .method("GET")
                .url(RouterConstants.getApiBaseUrl() + "/data/search_experiment_json")
                .responseClass(Map.class)
                .callback(new RequestSpec.Callback<Map>() {
                    @Override
                    public void onSuccess(Map params) {
                        // Replaces the whole map rather than merging into it; a failed load leaves
                        // the earlier values in place.
                        SearchExperiment.this.params = params;
                        params.get("a");
                    }

                    @Override
                    public void onError(RouterError e) {
                    }
                })
                .build();
        RouterManager.getInstance(XMRouterApplication.appContext).enqueueApi(request);
    }

    public String getParam(String key, String defaultValue) {
        String value = params.get(key);
        // Missing keys and empty values both fall back, e.g. getParam("x", "0") returns "0" when x
        // maps to "".
        return TextUtils.isEmpty(value)?defaultValue:value;
    }

}
