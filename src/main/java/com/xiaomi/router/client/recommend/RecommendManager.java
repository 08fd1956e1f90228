/*
 * A lazily created singleton that caches recommendation lists per router private id.
 * loadRecommendations returns early while the current router's entry is under six hours old.
 * Otherwise it asks CoreApi for the list, sending the locale, "app", the channel and the version
 * code, and RecommendManager$1 fills caches with the result. getRecommendations reads the current
 * router's entry, and clearCache forces the next load to fetch again.
 */
package com.xiaomi.router.client.recommend;

import android.content.Context;

import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.util.api.CoreApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.debug.DebugFlags;
import com.xiaomi.router.common.util.VersionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class RecommendManager {
    private static RecommendManager instance;

    /**
     * Keyed by router private id. It is written by the request callback and emptied by clearCache.
     */
    Map<String, RecommendManager$RecommendCache> caches = new HashMap<String, RecommendManager$RecommendCache>();

    public static RecommendManager getInstance() {
        if (instance == null) {
            instance = new RecommendManager();
        }
        return instance;
    }

    public List<CoreResponseData.RecommendData> getRecommendations() {
        String privateId = getRouterPrivateId();
        // Returns null when the current router has no entry. Callers must treat null differently
        // from an empty list.
        return caches.containsKey(privateId) ? caches.get(privateId).recommendations : null;
    }

    public void loadRecommendations(Context context, RecommendManager$Listener listener) {
        final String privateId = getRouterPrivateId();
        if (caches.containsKey(privateId)) {
            long timestamp = caches.get(privateId).timestamp;
            long delta = System.currentTimeMillis() - timestamp;
            // toHours truncates, so an entry 5 h 59 min old still counts as fresh, since 5 < 6. At
            // exactly 6 hours a new request is sent.
            if (TimeUnit.MILLISECONDS.toHours(delta) < 6) {
                if (listener != null) {
                    // A fresh cache hit reports true, the same value a failure with cached data
                    // reports, and it makes no request.
                    listener.onResult(true);
                }
                return;
            }
        }

        Locale locale = context.getResources().getConfiguration().locale;
        String channel = DebugFlags.getChannel(context);
        int version = VersionUtils.getVersionCode(context);
        // The id read at the start of this call goes to the callback, so it can detect a router
        // switch before the response arrives.
        CoreApi.getRecommendTabList(privateId, locale.toString(), "app", channel, String.valueOf(version), new RecommendManager$1(this, privateId, listener));
    }

    public void clearCache() {
        caches.clear();
    }

    /**
     * Package-private so that RecommendManager$1 can compare the current router's id against the
     * one it captured.
     */
    final String getRouterPrivateId() {
        return RouterBridge.getInstance().getCurrentRouter().routerPrivateId;
    }
}
