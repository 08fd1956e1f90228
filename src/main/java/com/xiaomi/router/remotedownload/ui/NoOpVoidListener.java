/*
 * Ignores both outcomes. resume() passes it to fetchTasks, where FetchTasksListener still clears
 * fetching, updates the views and restarts polling.
 */
package com.xiaomi.router.remotedownload.ui;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.remotedownload.helper.IRemoteDownloadListener;

class NoOpVoidListener implements IRemoteDownloadListener<Void> {
    final RemoteDownloadFragment fragment;

    NoOpVoidListener(RemoteDownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Void result) {
    }

    @Override
    public void onError(RouterError error) {
    }
}
