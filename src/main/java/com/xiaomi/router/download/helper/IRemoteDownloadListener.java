/*
 * Callback for download-management requests, reporting either a RouterError or typed result data.
 */
package com.xiaomi.router.download.helper;

import com.xiaomi.router.common.api.RouterError;

/**
 * 下载管理的回调
 */
public interface IRemoteDownloadListener<T> {

    void onError(RouterError error);

    void onSuccess(T data);

}
