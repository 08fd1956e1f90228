/*
 * Fills a RouterApi.RouterInitInfo from the top-level fields of a router init response. Optional
 * fields get defaults, and entries of the "modules" object are copied into the info's modules map.
 */
package com.xiaomi.router.api;

import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class RouterInitInfoParser implements HttpBasedRouterApi.JSONParser {
    final HttpBasedRouterApi api;

    RouterInitInfoParser(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parseResponse(JSONObject response) throws JSONException {
        return parse(response);
    }

    public RouterApi.RouterInitInfo parse(JSONObject response) throws JSONException {
        RouterApi.RouterInitInfo routerInfo = new RouterApi.RouterInitInfo();
        // inited, bound and id are required; getInt or getString throws JSONException if any of
        // them is missing.
        routerInfo.inited = response.getInt("inited");
        routerInfo.bound = response.getInt("bound");
        routerInfo.id = response.getString("id");
        routerInfo.routerId = response.optString("routerId");
        routerInfo.hardware = response.optString("hardware", "R1D");
        routerInfo.countryCode = response.optString("countrycode", "CN");
        // The "CN" fallback in optString applies only when the key is absent, so an explicit empty
        // countrycode is reset here as well.
        if (TextUtils.isEmpty(routerInfo.countryCode)) {
            routerInfo.countryCode = "CN";
        }
        routerInfo.language = response.optString("language");
        // apMode is true only for the value 1; a missing key gives 0 and so false.
        routerInfo.apMode = response.optInt("apmode") == 1;

        // modules is optional; when present, each of its keys is stored with its value read as a
        // string.
        JSONObject jsonObject = response.optJSONObject("modules");
        if (jsonObject != null) {
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                routerInfo.modules.put(key, jsonObject.getString(key));
            }
        }

        return routerInfo;
    }
}
