/*
 * Ignores both outcomes. refresh() passes it to fetchTasks, so every visible effect of a manual
 * refresh comes from FetchTasksListener.
 */
package com.xiaomi.router.remotedownload.ui;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.remotedownload.helper.IRemoteDownloadListener;

class RefreshNoOpListener implements IRemoteDownloadListener<Void> {
    final RemoteDownloadFragment fragment;

    RefreshNoOpListener(RemoteDownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Void result) {
    }

    @Override
    public void onError(RouterError error) {
    }
}
