/*
 * Runs one background poll: a quiet fetchTasks with every flag false, after which
 * RefreshTaskListener queues the next run.
 */
package com.xiaomi.router.remotedownload.ui;

class RefreshTask implements Runnable {
    final RemoteDownloadFragment fragment;

    RefreshTask(RemoteDownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.fetchTasks(false, false, false, new RefreshTaskListener(this));
    }
}
