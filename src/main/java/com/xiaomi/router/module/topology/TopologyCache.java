/*
 * Keeps, for each router private id, the last fetched topology graph and the time it was fetched,
 * and reports whether a device id appears in a router's graph. Refreshes use RouterApi3 for one
 * router or BatchApi for several, and their callbacks write into two shared HashMaps. Staleness
 * checks read only the timestamps and treat a missing entry or one at least an hour old as stale.
 * A typical flow checks isCurrentStale or isAllStale, refreshes when needed, and calls matchesNode
 * after onSuccess.
 */
package com.xiaomi.router.module.topology;

import android.text.TextUtils;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BatchResponseData;
import com.xiaomi.router.common.api.model.CoreResponseData.RouterInfo;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.BatchApi;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.application.RouterBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 缓存各路由的拓扑结果及其更新时间
 */
public class TopologyCache {

    /**
     * Maps a router id to its graph root. A null value records a response without a valid graph,
     * which matchesNode treats the same as having no entry.
     */
    private Map<String, SystemResponseData.TopologyNode> topologyNodes = new HashMap<>();
    /**
     * Wall-clock milliseconds of the last response stored for each router id; isStale reads it.
     */
    private Map<String, Long> updateTimes = new HashMap<>();

    private static TopologyCache instance;

    /**
     * Creates the shared instance on the first call and returns that same one afterwards.
     */
    public static TopologyCache getInstance() {
        if (instance == null) {
            instance = new TopologyCache();
        }
        return instance;
    }

    /**
     * 回调，只表示操作已经完成，不表示有拓扑结果
     */
    public interface TopologyCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * 刷新当前路由
     */
    public void refreshCurrent(final TopologyCallback callback) {
        RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
        refreshRouter(routerInfo.routerPrivateId, callback);
    }

    /**
     * 刷新所有路由
     */
    public void refreshAll(final TopologyCallback callback) {
        List<RouterInfo> routerInfos = RouterBridge.getInstance().getRouterList();
        // With no known routers, no request is sent and the callback reports failure.
        if (routerInfos == null || routerInfos.isEmpty()) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        List<String> routerIds = new ArrayList<>(routerInfos.size());
        for (RouterInfo info : routerInfos) {
            routerIds.add(info.routerPrivateId);
        }
        refreshRouters(routerIds, callback);
    }

    /**
     * 刷新制定 router
     */
    public void refreshRouter(final String routerId, final TopologyCallback callback) {
        RouterApi3.getTopology(routerId, new ApiRequest.Callback2<SystemResponseData.TopologyResult>() {
            @Override
            public void deliverResponse(SystemResponseData.TopologyResult result) {
                // An invalid result still stores null and a fresh time, so the router counts as
                // fresh for an hour and matchesNode returns false for it.
                if (result.isValid()) {
                    topologyNodes.put(routerId, result.graph);
                } else {
                    topologyNodes.put(routerId, null);
                }
                // 刷新更新时间
                updateTimes.put(routerId, System.currentTimeMillis());
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void deliverError(RouterError routerError) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * 批量刷新制定 router
     */
    public void refreshRouters(List<String> ids,
                               final TopologyCallback callback) {
        BatchApi.getTopologyGraph(ids, new ApiRequest.Callback2<BatchResponseData.BatchTopologyResult>() {
            @Override
            public void deliverResponse(BatchResponseData.BatchTopologyResult result) {
                // Only ids present in the batch response are touched; any requested id missing
                // from it keeps its old graph and time.
                for (Map.Entry<String, SystemResponseData.TopologyResult> entry : result.result.entrySet()) {
                    SystemResponseData.TopologyResult topologyResult = entry.getValue();
                    // Only entries with code 0 replace the stored graph. Other entries keep their
                    // previous graph but still get a new timestamp below, so they stop counting as
                    // stale for an hour.
                    if (topologyResult.code == 0) {
                        if (topologyResult.isValid()) {
                            topologyNodes.put(entry.getKey(), topologyResult.graph);
                        } else {
                            topologyNodes.put(entry.getKey(), null);
                        }
                    }
                    updateTimes.put(entry.getKey(), System.currentTimeMillis());
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void deliverError(RouterError routerError) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    public boolean isCurrentStale() {
        RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
        return isStale(routerInfo.routerPrivateId);
    }

    public boolean isAllStale() {
        List<RouterInfo> routerInfos = RouterBridge.getInstance().getRouterList();
        if (routerInfos == null || routerInfos.isEmpty()) {
            // No routers means nothing is stale, so callers do not try refreshAll, which would
            // report failure in that case.
            return false;
        }
        List<String> routerIds = new ArrayList<>(routerInfos.size());
        for (RouterInfo info : routerInfos) {
            routerIds.add(info.routerPrivateId);
        }
        return isAnyStale(routerIds);
    }

    /**
     * 判断对应的缓存是否过时
     */
    public boolean isStale(String routerId) {
        // 如果不包含就直接返回 true
        long updateTime = 0;
        if (updateTimes.containsKey(routerId)) {
            updateTime = updateTimes.get(routerId);
        }
        long now = System.currentTimeMillis();
        long delta = now - updateTime;
        // toHours truncates the difference. For example, updated at 10:00:00 and checked at
        // 10:59:59 gives 0 hours, not stale; checked at 11:00:00 gives 1 hour, stale. A missing id
        // leaves updateTime at 0, so the difference is the whole epoch time.
        return TimeUnit.MILLISECONDS.toHours(delta) >= 1;
    }

    public boolean isAnyStale(List<String> ids) {
        if (ids == null || ids.isEmpty()) {
            return false;
        }
        for (String id : ids) {
            if (isStale(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断拓扑结果中是否包含对应设备
     */
    public boolean matchesNode(RouterInfo routerInfo, String did) {
        // Without a private id there is no key under which a graph could be stored.
        if (TextUtils.isEmpty(routerInfo.routerPrivateId)) {
            return false;
        }
        String mac24g = routerInfo.bssid24G;
        String mac5g = routerInfo.bssid5G;

        SystemResponseData.TopologyNode root = topologyNodes.get(routerInfo.routerPrivateId);
        if (root != null
                && !TextUtils.isEmpty(root.mac)) {
            // The cached graph counts only if its root is this router: the root mac must equal the
            // 2.4G BSSID ignoring case, and the root mac5G must be empty or equal the 5G BSSID.
            // equalsIgnoreCase returns false for a null argument, so a null bssid24G never
            // matches.
            if (root.mac.equalsIgnoreCase(mac24g)
                    && (TextUtils.isEmpty(root.mac5G) || root.mac5G.equalsIgnoreCase(mac5g))) {
                // Once the root matches, the answer is whatever the node's own find returns for
                // did.
                return root.find(did);
            }
        }
        return false;
    }
}
