/*
 * Caches a topology graph and a last query time per router private id. refreshAll collects the ids
 * of the known routers and passes them to refresh. refresh sends one batch request, and
 * TopologyRequestListener fills both maps and then notifies the caller. needsRefresh and anyStale
 * read only the query times, and matches reads only the cached graphs, so both depend on an
 * earlier completed refresh.
 */
package com.xiaomi.router.module.topology;

import android.text.TextUtils;

import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.util.api.BatchApi;
import com.xiaomi.router.common.application.RouterBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class TopologyManager {

    /**
     * Keyed by router private id. A value is null when the last zero-code result for that id was
     * not valid.
     */
    Map<String, SystemResponseData.TopologyNode> topologyNodes;
    /**
     * Milliseconds of the last batch response that included the id, whatever its result code.
     */
    Map<String, Long> lastQueryTimes;

    private static TopologyManager instance;
    /**
     * Creates the shared instance lazily. The public constructor still allows separate instances,
     * each with its own maps.
     */
    public static TopologyManager getInstance() {
        if (instance == null) {
            instance = new TopologyManager();
        }
        return instance;
    }

    public TopologyManager() {
        topologyNodes = new HashMap<String, SystemResponseData.TopologyNode>();
        lastQueryTimes = new HashMap<String, Long>();
    }
    /**
     * With a null or empty router list, it reports failure at once and sends no request.
     */
    public void refreshAll(Listener listener) {
        List<CoreResponseData.RouterInfo> mRouters = RouterBridge.getInstance().getRouterList();
        if (mRouters != null && !mRouters.isEmpty()) {
            List<String> idList = new ArrayList<String>(mRouters.size());
            for (CoreResponseData.RouterInfo routerInfo : mRouters) {
                idList.add(routerInfo.routerPrivateId);
            }
            refresh(idList, listener);
        }
        else {
            if (listener != null) {
                listener.onFailure();
            }
        }
    }

    public void refresh(List<String> idList, Listener listener) {
        BatchApi.getTopologyGraph(idList, new TopologyRequestListener(this, listener));
    }

    public boolean needsRefresh() {
        boolean needsRefresh = false;

        List<CoreResponseData.RouterInfo> routers = RouterBridge.getInstance().getRouterList();
        if (routers != null && !routers.isEmpty()) {
            List<String> idList = new ArrayList<String>(routers.size());
            for (CoreResponseData.RouterInfo routerInfo : routers) {
                idList.add(routerInfo.routerPrivateId);
            }

            needsRefresh = anyStale(idList);
        }

        return needsRefresh;
    }

    /**
     * An id that was never queried counts from time zero, so it is stale. Because toHours
     * truncates, 59 minutes gives 0 and is fresh, while 60 minutes gives 1 and is stale.
     */
    public boolean isStale(String id) {
        long lastQueryTime = 0;
        if (lastQueryTimes.containsKey(id)) {
            lastQueryTime = lastQueryTimes.get(id);
        }

        long elapsed = System.currentTimeMillis() - lastQueryTime;

        // consider stale after 1 hour
        return TimeUnit.MILLISECONDS.toHours(elapsed) >= 1;
    }

    /**
     * Returns false for a null or empty list and stops at the first stale id.
     */
    public boolean anyStale(List<String> idList) {
        if (idList != null && !idList.isEmpty()) {
            for (String id : idList) {
                if (isStale(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true only when a graph is cached for the router and the graph's 2.4G MAC equals the
     * router's 2.4G BSSID, ignoring case. The graph's 5G MAC must also be empty or equal to the 5G
     * BSSID. When all of that holds, the graph's own find decides.
     */
    public boolean matches(CoreResponseData.RouterInfo router, String bssid) {
        boolean result = false;

        if (!TextUtils.isEmpty(router.routerPrivateId)) {
            String bssid24g = router.bssid24G;
            String bssid5g = router.bssid5G;

            SystemResponseData.TopologyNode node = topologyNodes.get(router.routerPrivateId);
            if (node != null && !TextUtils.isEmpty(node.mac) && node.mac.equalsIgnoreCase(bssid24g) && (TextUtils.isEmpty(node.mac5G)
            || node.mac5G.equalsIgnoreCase(bssid5g))) {
                result = node.find(bssid);
            }
        }

        return result;
    }

    public interface Listener {

        void onComplete();

        void onFailure();
    }
}
