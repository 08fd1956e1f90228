/*
 * Keeps lists of complete and ongoing download entries, one cache per router. getInstance reads
 * the current router's private id from RouterBridge and creates a cache for that id the first time
 * it is seen, so each router gets its own pair of lists.
 */
package com.xiaomi.router.common;

import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.download.CompleteDownloadFileInfo;
import com.xiaomi.router.common.api.model.download.OngoingDownloadFileInfo;
import com.xiaomi.router.common.application.RouterBridge;

import java.util.ArrayList;
import java.util.HashMap;

public class DownloadCache {
    private ArrayList<CompleteDownloadFileInfo> completeDownloads;
    /**
     * Keyed by routerPrivateId. No entry is ever removed, so returning to a router seen earlier
     * reuses its cache and lists.
     */
    private static HashMap<String, DownloadCache> instances = new HashMap<>();
    public static DownloadCache getInstance() {
        CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
        if (!instances.containsKey(routerInfo.routerPrivateId)) {
            instances.put(routerInfo.routerPrivateId, new DownloadCache());
        }

        return instances.get(routerInfo.routerPrivateId);
    }

    /**
     * Returns the field itself, so callers that add to or clear the list change the cache
     * directly.
     */
    public ArrayList<CompleteDownloadFileInfo> getCompleteDownloads() {
        return completeDownloads;
    }

    public ArrayList<OngoingDownloadFileInfo> getOngoingDownloads() {
        return ongoingDownloads;
    }

    private ArrayList<OngoingDownloadFileInfo> ongoingDownloads;

    /**
     * Both lists start empty and are only assigned here, so the getters never return null.
     */
    public DownloadCache() {
        ongoingDownloads = new ArrayList<>();
        completeDownloads = new ArrayList<>();
    }
}
