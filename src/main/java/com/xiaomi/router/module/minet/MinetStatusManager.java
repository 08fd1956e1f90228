/*
 * Keeps one shared, lazily created instance that fetches the status from the router API and
 * remembers the last successful response along with its time. Callers that pass needLoading false
 * get the remembered response if it is under five minutes old. Otherwise, and by default, a new
 * request is made and its result replaces the cache.
 */
package com.xiaomi.router.module.minet;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.ToolResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi2;
import com.xiaomi.router.common.util.TimeUtils;

public class MinetStatusManager {
    private static MinetStatusManager instance;

    public static MinetStatusManager getInstance() {
        if (instance == null) {
            instance = new MinetStatusManager();
        }
        return instance;
    }

    private MinetStatusManager() {

    }

    /**
     * Passed to TimeUtils.exceedsMinutes as the minute count.
     */
    private static final int CACHE_DURATION = 5;

    /**
     * Wall-clock time in milliseconds of the last successful fetch; it stays zero until then.
     */
    private long lastFetchTime;

    private ToolResponseData.MiNETStatusResponse cachedResponse;

    /**
     * Returns null until a fetch has succeeded.
     */
    public ToolResponseData.MiNETStatusInfo getStatusInfo() {
        return cachedResponse == null ? null : cachedResponse.data;
    }

    public void fetchStatus(final ApiRequest.Callback2<ToolResponseData.MiNETStatusResponse> callback) {
        fetchStatus(true, callback);
    }

    public void fetchStatus(boolean needLoading, final ApiRequest.Callback2<ToolResponseData.MiNETStatusResponse> callback) {
        // Serve the cached response while it is still fresh, unless a reload is forced
        if (!needLoading && cachedResponse != null && !TimeUtils.isDiffOverMinutes(System.currentTimeMillis(), lastFetchTime, CACHE_DURATION)) {
            if (callback != null) {
                callback.onSuccess(cachedResponse);
            }
            return;
        }

        RouterApi2.getMiNetStatus(new ApiRequest.Callback2<ToolResponseData.MiNETStatusResponse>() {
            @Override
            public void onSuccess(ToolResponseData.MiNETStatusResponse response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
                // The cache is updated after the caller's callback runs, so getStatusInfo called
                // inside that callback still returns the earlier data.
                lastFetchTime = System.currentTimeMillis();
                cachedResponse = response;
            }

            @Override
            public void onFailure(RouterError error) {
                // A failure leaves the earlier cached response and its time untouched.
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }
}
