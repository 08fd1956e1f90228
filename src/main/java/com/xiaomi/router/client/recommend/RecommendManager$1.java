/*
 * Receives the recommendation request that RecommendManager issues for one router id. On success
 * it builds a fresh cache entry stamped with the current time, keeps only items with both an id
 * and an imageUrl, stores the entry under that id, and then reports to the listener. A failure
 * stores nothing. The listener is only called while the same router is still current.
 */
package com.xiaomi.router.client.recommend;

import android.text.TextUtils;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;

import java.util.ArrayList;

class RecommendManager$1 implements ApiRequest.Listener<CoreResponseData.RecommendResult> {
    final RecommendManager manager;
    /**
     * The private id in use when the request was sent. It is compared with the current id so that
     * a result for a router the app has since switched away from does not reach the listener.
     */
    final String deviceId;
    final RecommendManager$Listener listener;

    RecommendManager$1(RecommendManager manager, String deviceId, RecommendManager$Listener listener) {
        this.manager = manager;
        this.deviceId = deviceId;
        this.listener = listener;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onSuccess(CoreResponseData.RecommendResult result) {
        RecommendManager$RecommendCache cache = new RecommendManager$RecommendCache();
        cache.timestamp = System.currentTimeMillis();
        cache.recommendations = new ArrayList<CoreResponseData.RecommendData>();
        for (CoreResponseData.RecommendData aList : result.data.list) {
            // Items with an empty id or imageUrl are dropped. A response with none valid still
            // caches an empty list.
            if (!TextUtils.isEmpty(aList.id) && !TextUtils.isEmpty(aList.imageUrl)) {
                cache.recommendations.add(aList);
            }
        }

        // The entry is cached even when the router has changed, so it is ready if that router
        // becomes current again.
        manager.caches.put(deviceId, cache);
        if (listener != null && deviceId.equals(manager.getRouterPrivateId())) {
            listener.onResult(false);
        }
    }

    @Override
    public void onFailure(RouterError error) {
        // A failure only reports true when an older cache entry for this router exists. Otherwise
        // the listener hears nothing.
        if (listener != null && deviceId.equals(manager.getRouterPrivateId()) && manager.caches.containsKey(deviceId)) {
            listener.onResult(true);
        }
    }
}
