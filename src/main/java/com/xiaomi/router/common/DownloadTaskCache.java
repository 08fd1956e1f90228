/*
 * Holds lists of ongoing and completed downloads, one cache per router. The cache is keyed by the
 * current router's private ID from RouterBridge and created the first time that router asks for
 * it.
 */
package com.xiaomi.router.common;

import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.download.CompleteDownloadFileInfo;
import com.xiaomi.router.common.api.model.download.OngoingDownloadFileInfo;
import com.xiaomi.router.common.application.RouterBridge;

import java.util.ArrayList;
import java.util.HashMap;

public class DownloadTaskCache {
    private ArrayList<OngoingDownloadFileInfo> ongoingDownloads;
    private ArrayList<CompleteDownloadFileInfo> completedDownloads;

    public DownloadTaskCache() {
        ongoingDownloads = new ArrayList<OngoingDownloadFileInfo>();
        completedDownloads = new ArrayList<CompleteDownloadFileInfo>();
    }

    /**
     * Static and never cleared, so returning to an earlier router gives back the same cache with
     * its earlier contents.
     */
    private static HashMap<String, DownloadTaskCache> instances = new HashMap<String, DownloadTaskCache>();
    public static DownloadTaskCache getForCurrentRouter() {
        CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
        if (!instances.containsKey(routerInfo.routerPrivateId)) {
            instances.put(routerInfo.routerPrivateId, new DownloadTaskCache());
        }
        return instances.get(routerInfo.routerPrivateId);
    }

    /**
     * Returns the live list, so changes made by callers become the cache's contents.
     */
    public ArrayList<CompleteDownloadFileInfo> getCompletedDownloads() {
        return completedDownloads;
    }

    public ArrayList<OngoingDownloadFileInfo> getOngoingDownloads() {
        return ongoingDownloads;
    }
}
