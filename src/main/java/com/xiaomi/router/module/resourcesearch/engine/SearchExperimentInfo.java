/*
 * Keeps a lazily created singleton of string parameters fetched as a map from the router API's
 * search experiment data. fetchExperiments replaces the whole map on success and keeps the
 * previous one on error. getValue reads whichever map is current and falls back to the caller's
 * default.
 */
package com.xiaomi.router.module.resourcesearch.engine;

import android.text.TextUtils;

import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.request.CommonRequest;
import com.xiaomi.router.common.application.XMRouterApplication;

import java.util.HashMap;
import java.util.Map;

public class SearchExperimentInfo {
    /**
     * Starts empty, so getValue returns defaults until a fetch succeeds.
     */
    Map<String, String> experimentParams = new HashMap<>();
    public static SearchExperimentInfo instance;

    private SearchExperimentInfo() {
    }

    public static SearchExperimentInfo getInstance() {
        if (null == instance) {
            instance = new SearchExperimentInfo();
        }
        return instance;
    }

    public void fetchExperiments() {
        CommonRequest<Map> request = new CommonRequest.Builder<Map>()
                .setMethod("GET")
                .setUrl(System.getProperty(RouterConstants.PROP_API_BASE_URL, "http://api.router.example") + "/data/search_experiment_json")
                .setResultClass(Map.class)
                .setListener(new CommonRequest.Listener<Map>() {
                    @Override
                    public void onSuccess(Map ret) {
                        experimentParams = ret;
                        experimentParams.get("a");
                    }

                    @Override
                    public void onError(RouterError error) {

                    }
                }).build();
        RouterManager.getInstance(XMRouterApplication.appContext).sendRequest(request);
    }

    public String getValue(String key, String defValue) {
        String v = experimentParams.get(key);
        // Null and empty values both count as absent, so a stored "" also yields defValue.
        if (!TextUtils.isEmpty(v)) {
            return v;
        } else {
            return defValue;
        }
    }

}
