/*
 * Keeps status values per router in memory and refreshes them from the common-status API. Keys are
 * prefixed with the current router's id, so get and put only see the entries of whichever router
 * is current at call time.
 */
package com.xiaomi.router.common.util;

import android.text.TextUtils;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.RouterCommonStatusResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi2;
import com.xiaomi.router.common.application.RouterBridge;

import java.util.HashMap;
import java.util.Map;

public class RouterStatusCache {
    public static final String[] DEFAULT_KEYS = {"usb_status"};

    private Map<String, Object> cache = new HashMap<>();

    private static RouterStatusCache sInstance;

    public static RouterStatusCache getInstance() {
        if (sInstance == null) {
            sInstance = new RouterStatusCache();
        }
        return sInstance;
    }

    public Object get(String key) {
        return cache.get(buildKey(key));
    }

    public Object put(String key, Object value) {
        return cache.put(buildKey(key), value);
    }

    public void fetchStatus(final String keys, final ApiRequest.ApiCallback<RouterCommonStatusResponseData> callback) {
        RouterApi2.getCommonStatus(keys, new ApiRequest.ApiCallback<RouterCommonStatusResponseData>() {
            @Override
            public void onSuccess(RouterCommonStatusResponseData response) {
                String[] keysArray;
                // An empty keys string is still sent to the API unchanged; the defaults only
                // decide what gets cached.
                if (TextUtils.isEmpty(keys)) {
                    keysArray = DEFAULT_KEYS;
                } else {
                    // Parts are not trimmed, so "a, usb_status" yields " usb_status", which skips
                    // the cache.
                    keysArray = keys.split(",");
                }

                // The request carries every key, but only usb_status is stored; other values reach
                // only the callback. Storing before calling back lets the callback read the new
                // value.
                for (String key : keysArray) {
                    if ("usb_status".equals(key)) {
                        cache.put(buildKey("usb_status"), response.usbStatus);
                    }
                }

                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(RouterError error) {
                // On error the cache keeps its earlier value.
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    private String buildKey(String key) {
        // For example, router id "r1" and key "usb_status" give "r1_usb_status".
        return String.format("%s_%s", RouterBridge.getInstance().getCurrentRouter().routerId, key);
    }
}
