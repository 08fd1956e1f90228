/*
 * Loads promotion lists per router and type from the server and keeps them in an in-memory cache
 * for a day. loadPromotes answers at once from a fresh cache entry. Otherwise it requests the list
 * with the device locale, channel and app version, stores the reply, and reports it only if the
 * current router is still the one that was asked about. On failure it falls back to any cached
 * list, even a stale one. One shared instance holds the cache until clearCache empties it.
 */
package com.xiaomi.router.module.promote;

import android.content.Context;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.debug.DebugFlags;
import com.xiaomi.router.common.util.VersionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class PromoteManager {
    public interface PromoteCallback {
        public void onSuccess(List<CoreResponseData.PromoteData> data);
        public void onError(RouterError error);
    }

    /**
     * One cached reply and the time it was stored, in milliseconds since the epoch.
     */
    private static class CacheEntry {
        long timestamp;
        List<CoreResponseData.PromoteData> promotes;
    }

    private static final int FORMAT_VERSION = 1;
    private static PromoteManager sInstance;

    private Map<String, CacheEntry> mCache = new HashMap<String, CacheEntry>();

    /**
     * Creates the single shared instance on the first call.
     */
    public static PromoteManager getInstance() {
        if (sInstance == null) {
            sInstance = new PromoteManager();
        }
        return sInstance;
    }

    public void loadPromotes(Context context, String type, final PromoteCallback callback) {
        final String routerId = getRouterId();
        // Example: router r1 and type boost_wifi give r1_boost_wifi; a null type gives r1_null.
        final String cacheKey = routerId + "_" + type;
        if (mCache.containsKey(cacheKey)) {
            CacheEntry entry = mCache.get(cacheKey);
            long diff = System.currentTimeMillis() - entry.timestamp;
            // An entry counts as fresh while less than a whole day has passed: 23 hours 59 minutes
            // converts to 0 days and is served, while 24 hours converts to 1 and triggers a
            // reload.
            if (TimeUnit.MILLISECONDS.toDays(diff) < 1) {
                if (callback != null) {
                    // Delivered before loadPromotes returns, without a network request.
                    callback.onSuccess(entry.promotes);
                }
                return;
            }
        }

        Locale locale = context.getResources().getConfiguration().locale;
        String channel = DebugFlags.getChannel(context);
        int versionCode = VersionUtils.getVersionCode(context);
        RouterApi.getRecommendList(routerId,
                locale.toString(),
                "app",
                channel,
                String.valueOf(versionCode),
                type,
                new ApiRequest.Callback2<CoreResponseData.PromoteResult>() {
                    @Override
                    public void onSuccess(CoreResponseData.PromoteResult response) {
                        CacheEntry entry = new CacheEntry();
                        entry.timestamp = System.currentTimeMillis();
                        // Stored even when the list is null; the activity treats null as no
                        // promotions.
                        entry.promotes = response.result.list;
                        // Cached under the router that was asked about, even if the user has
                        // switched since, so a later visit to that router can reuse the entry.
                        mCache.put(cacheKey, entry);

                        // Router may be switched when waiting
                        if (callback != null && routerId.equals(getRouterId())) {
                            callback.onSuccess(response.result.list);
                        }
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        if (callback != null && routerId.equals(getRouterId())) {
                            // The entry here may be older than a day, because stale entries stay
                            // in the map until they are replaced or cleared.
                            if (mCache.containsKey(cacheKey)) {
                                callback.onSuccess(mCache.get(cacheKey).promotes);
                            } else {
                                callback.onError(error);
                            }
                        }
                    }
                });
    }

    public void clearCache() {
        mCache.clear();
    }

    private String getRouterId() {
      return RouterBridge.getInstance().getRouterInfo().routerPrivateId;
    }
}
