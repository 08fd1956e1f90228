/*
 * Completes a pause request from RemoteDownloadFragment.pauseTasks. It passes the outcome to the
 * optional caller listener, shows a toast only on error, and restarts the polling that pauseTasks
 * cancelled.
 */
package com.xiaomi.router.remotedownload.ui;

import android.widget.Toast;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.remotedownload.helper.IRemoteDownloadListener;

import java.util.List;

class PauseTasksListener implements IRemoteDownloadListener<List<String>> {
    final RemoteDownloadFragment fragment;
    final IRemoteDownloadListener listener;

    PauseTasksListener(RemoteDownloadFragment fragment, IRemoteDownloadListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public void onSuccess(List<String> result) {
        // Success shows no toast, so any feedback is left to the caller's listener.
        if (listener != null) {
            listener.onSuccess(result);
        }
        fragment.resumeRefresh(false);
    }

    @Override
    public void onError(RouterError error) {
        if (listener != null) {
            listener.onError(error);
        }
        Toast.makeText(fragment.activity, RouterError.getMessage(error), Toast.LENGTH_SHORT).show();
        fragment.resumeRefresh(false);
    }
}
