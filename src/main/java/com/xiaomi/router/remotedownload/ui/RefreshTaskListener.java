/*
 * Keeps the polling loop going. After each poll, either outcome schedules the next one three
 * seconds later, unless pause or cancelRefresh has set stopped or cancelled in the meantime.
 */
package com.xiaomi.router.remotedownload.ui;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.remotedownload.helper.IRemoteDownloadListener;

class RefreshTaskListener implements IRemoteDownloadListener<Void> {
    final RefreshTask task;

    RefreshTaskListener(RefreshTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(Void result) {
        if (!task.fragment.cancelled && !task.fragment.stopped) {
            task.fragment.scheduleRefresh(false);
        }
    }

    @Override
    public void onError(RouterError error) {
        if (!task.fragment.cancelled && !task.fragment.stopped) {
            task.fragment.scheduleRefresh(false);
        }
    }
}
