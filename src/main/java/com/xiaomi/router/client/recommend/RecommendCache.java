/*
 * Keeps one in-memory list of recommendation items per router, keyed by the current router's
 * private id, behind a lazily created shared instance. loadRecommendations either answers from an
 * entry younger than six hours or requests fresh data and stores a filtered copy. Callers then
 * read the items back with getRecommendations, since the callback carries only whether the data
 * came from cache. clearCache drops the entries of every router at once.
 */
package com.xiaomi.router.client.recommend;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.debug.DebugFlags;
import com.xiaomi.router.common.util.VersionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class RecommendCache {

    /**
     * Entries whose age, truncated to whole hours, is below this are reused: an entry 5h59m old
     * still counts as fresh, while one 6h00m old is fetched again.
     */
    private static final int CACHE_TTL_HOURS = 6;

    /**
     * Receives only where the data came from; the items themselves are read with
     * getRecommendations afterwards.
     */
    public interface LoadCallback {
        void onLoaded(boolean fromCache);
    }

    private static RecommendCache instance;
    /**
     * Keyed by router private id so that switching routers never shows another router's list;
     * entries are replaced by later loads, never removed one by one.
     */
    private Map<String, CacheEntry> cache = new HashMap<>();

    public static RecommendCache getInstance() {
        if (instance == null) {
            instance = new RecommendCache();
        }
        return instance;
    }

    /**
     * Returns the stored list for the current router whatever its age, or null when nothing has
     * been loaded for that router yet.
     */
    public List<CoreResponseData.RecommendData> getRecommendations() {
        String id = currentRouterId();
        if (cache.containsKey(id)) {
            return cache.get(id).items;
        }
        return null;
    }

    public void loadRecommendations(Context context, LoadCallback callback) {
        final String id = currentRouterId();
        if (cache.containsKey(id)) {
            long diff = System.currentTimeMillis() - cache.get(id).timestamp;
            if (TimeUnit.MILLISECONDS.toHours(diff) < CACHE_TTL_HOURS) {
                if (callback != null) {
                    callback.onLoaded(true);
                }
                return;
            }
        }
        // Reached when there is no entry or it has gone stale; the locale, channel and version
        // code are sent along with the request.
        Locale locale = context.getResources().getConfiguration().locale;
        String channel = DebugFlags.getChannel(context);
        int versionCode = VersionUtils.getVersionCode(context);
        RouterApi.getRecommendTabList(id, locale.toString(), "app", channel, String.valueOf(versionCode),
                new ApiRequest.Listener<CoreResponseData.RecommendResult>() {
                    @Override
                    public void onSuccess(CoreResponseData.RecommendResult result) {
                        CacheEntry entry = new CacheEntry();
                        entry.timestamp = System.currentTimeMillis();
                        entry.items = new ArrayList<>();
                        // Only items with both a non-empty id and a non-empty image URL are kept,
                        // so a stored entry may hold an empty list.
                        for (CoreResponseData.RecommendData item : result.data.list) {
                            if (!TextUtils.isEmpty(item.id) && !TextUtils.isEmpty(item.imageUrl)) {
                                entry.items.add(item);
                            }
                        }
                        // The entry is stored even if the user switched routers meanwhile, but the
                        // callback fires only while the id still matches the current router.
                        cache.put(id, entry);
                        if (callback != null && id.equals(currentRouterId())) {
                            callback.onLoaded(false);
                        }
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        // On failure the callback reports cached data only when an entry, possibly
                        // a stale one, exists for the still-current router; otherwise nothing is
                        // called back.
                        if (callback != null && id.equals(currentRouterId())
                                && cache.containsKey(id)) {
                            callback.onLoaded(true);
                        }
                    }
                });
    }

    public void clearCache() {
        cache.clear();
    }

    private String currentRouterId() {
        return RouterBridge.getInstance().getCurrentRouter().routerPrivateId;
    }

    private static class CacheEntry {
        long timestamp;
        List<CoreResponseData.RecommendData> items;
    }
}
