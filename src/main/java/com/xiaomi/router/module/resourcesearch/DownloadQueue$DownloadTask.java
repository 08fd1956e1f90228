package com.xiaomi.router.module.resourcesearch;

import android.content.Context;

import com.xiaomi.router.common.api.request.ApiRequest;

/**
 * Mutable task record. downloadId and conflictResolve change when a duplicate is retried.
 */
public class DownloadQueue$DownloadTask {
    public Context context;
    public String url;
    public int relativePath;
    public String downloadId;
    public int conflictResolve;
    public boolean confirmDuplicate;
    public String source;
    public ApiRequest.Listener<DownloadQueue$DownloadTask> callback;
}
