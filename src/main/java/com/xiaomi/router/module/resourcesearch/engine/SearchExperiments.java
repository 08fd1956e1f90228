/*
 * Holds experiment settings as a string map that is loaded from the router API. loadSettings sends
 * a GET request and, on success, replaces the whole map with the response. getString reads a key
 * and falls back to a default. Until a load succeeds the map is empty, so every lookup returns its
 * default. The single instance is created on the first getInstance call.
 */
package com.xiaomi.router.module.resourcesearch.engine;

import android.text.TextUtils;

import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.request.GenericRequest;
import com.xiaomi.router.common.application.XMRouterApplication;

import java.util.HashMap;
import java.util.Map;

public class SearchExperiments {
    public static SearchExperiments instance = null;

    public static SearchExperiments getInstance() {
        if (instance == null) {
            instance = new SearchExperiments();
        }
        return instance;
    }

    Map<String, String> settings = new HashMap<String, String>();

    private SearchExperiments() {
    }

    public String getString(String key, String defaultString) {
        String ret = settings.get(key);
        // A missing key and a key whose value is an empty string both yield defaultString.
        return TextUtils.isEmpty(ret) ? defaultString : ret;
    }

    public void loadSettings() {
        GenericRequest<Map> request = (new GenericRequest.Builder<Map>())
                .setMethod("GET")
                .setUrl(RouterConstants.getApiBaseUrl() + "/data/search_experiment_json")
                .setResponseClass(Map.class)
                .setListener(new GenericRequest.Callback2<Map>() {
                    @Override
                    public void onSuccess(Map response) {
                        // The response replaces the map as a whole, so keys it lacks revert to
                        // their defaults; a failed load leaves the previous settings untouched.
                        settings = response;
                        response.get("a");
                    }

                    @Override
                    public void onError(RouterError error) {
                    }
                })
                .build();
        RouterManager.getInstance(XMRouterApplication.appContext).sendRequest(request);
    }
}
