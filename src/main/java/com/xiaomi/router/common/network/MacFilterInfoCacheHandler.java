/*
 * Stores a freshly fetched MAC filter and its fetch time in DeviceWifiAccessController's static
 * cache, then passes the filter to the wrapped callback. Failures leave the cache unchanged and
 * are forwarded. Both paths tolerate a null callback, which the refresh calls that only update the
 * cache rely on.
 */
package com.xiaomi.router.common.network;

import android.os.SystemClock;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;

final class MacFilterInfoCacheHandler implements AsyncResponseHandler<RouterApi.WifiMacFilterInfo> {
    final AsyncResponseHandler callback;

    MacFilterInfoCacheHandler(AsyncResponseHandler callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(RouterApi.WifiMacFilterInfo info) {
        handleMacFilterInfo(info);
    }

    public void handleMacFilterInfo(RouterApi.WifiMacFilterInfo info) {
        // The cache and timestamp are written before the callback runs, so a callback that reads
        // the cache sees the new filter.
        DeviceWifiAccessController.macFilterInfo = info;
        DeviceWifiAccessController.lastFetchTime = SystemClock.elapsedRealtime();
        if (callback != null) {
            callback.onSuccess(info);
        }
    }

    @Override
    public void onFailure(RouterError error) {
        if (callback != null) {
            callback.onFailure(error);
        }
    }
}
