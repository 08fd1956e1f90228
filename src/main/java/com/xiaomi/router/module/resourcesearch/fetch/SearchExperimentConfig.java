/*
 * Holds server-provided string settings for search experiments in one lazily created instance.
 * loadExperiments fetches a JSON map asynchronously and swaps it in on success. getValue reads
 * that map and falls back to the caller's default, so reads made before the response arrives, or
 * after a failure, see the defaults.
 */
package com.xiaomi.router.module.resourcesearch.fetch;

import android.text.TextUtils;

import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.request.GenericRequest;
import com.xiaomi.router.common.application.XMRouterApplication;

import java.util.HashMap;
import java.util.Map;

public class SearchExperimentConfig {
    /**
     * Starts empty and is replaced as a whole, never merged, when a response arrives.
     */
    Map<String, String> experimentParams = new HashMap<>();

    public static SearchExperimentConfig instance;

    private SearchExperimentConfig() {

    }

    public static SearchExperimentConfig getInstance() {
        if (instance == null) {
            instance = new SearchExperimentConfig();
        }
        return instance;
    }

    public void loadExperiments() {
        GenericRequest<Map> request = new GenericRequest.Builder<Map>()
                .method("GET")
                .url(RouterConstants.getApiBaseUrl() + "/data/search_experiment_json")
                .responseClass(Map.class)
                .callback(new GenericRequest.Callback2<Map>() {
                    @Override
                    public void onSuccess(Map obj) {
                        experimentParams = obj;
                        obj.get("a");
                    }

                    @Override
                    public void onFailure(RouterError error) {

                    }
                })
                .build();
        RouterManager.getInstance(XMRouterApplication.sContext).enqueueRequest(request);
    }

    public String getValue(String key, String defValue) {
        String value = experimentParams.get(key);
        // A missing key and an empty string both yield defValue, e.g. getValue("x", "0") returns
        // "0" when the map lacks "x".
        return TextUtils.isEmpty(value) ? defValue : value;
    }
}
