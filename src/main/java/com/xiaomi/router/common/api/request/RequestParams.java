/*
 * Collects request parameters in a ConcurrentHashMap, started with create() and filled through
 * chained puts. Keys are unique, so a later put under the same key overwrites the earlier value.
 */
package com.xiaomi.router.common.api.request;

import android.text.TextUtils;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class RequestParams {
    Map<String, Object> params;

    private RequestParams() {
        params = new ConcurrentHashMap<>();
    }

    public static RequestParams create() {
        return new RequestParams();
    }

    public static boolean isNullOrEmpty(RequestParams requestParams) {
        return requestParams == null || requestParams.isEmpty();
    }

    public RequestParams put(String key, Object value) {
        // ConcurrentHashMap rejects null keys and values, so a null key or value is dropped
        // silently instead of throwing.
        if (key != null && value != null) {
            params.put(key, value);
        }
        return this;
    }

    public RequestParams putIfPresent(String key, Object value) {
        // Also skips an empty key and any value whose string form is empty, so such a call leaves
        // the map unchanged.
        if (!TextUtils.isEmpty(key) && value != null && !TextUtils.isEmpty(value.toString())) {
            params.put(key, value);
        }
        return this;
    }

    /** Same as {@link #putIfPresent(String, Object)}. */
    public RequestParams addNonEmpty(String key, Object value) {
        return putIfPresent(key, value);
    }

    public Set<Map.Entry<String, Object>> getEntries() {
        return params.entrySet();
    }

    public boolean isEmpty() {
        // The null check matters only if the package-visible field is set to null elsewhere.
        return params == null || params.isEmpty();
    }

}
