/*
 * Receives the outcome of the task-list load started by RemoteDownloadFragment.fetchTasks. It
 * clears the fragment's fetching flag and passes the result on only while polling is live or the
 * load was explicit. After an explicit load, it restarts polling unless the fragment is stopped.
 */
package com.xiaomi.router.remotedownload.ui;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.remotedownload.helper.IRemoteDownloadListener;

class FetchTasksListener implements IRemoteDownloadListener<Void> {
    final RemoteDownloadFragment fragment;
    final boolean reset;
    final boolean force;
    final boolean visible;
    final IRemoteDownloadListener listener;

    /**
     * The parameter order differs from fetchTasks: showLoading arrives as force, showErrorViews as
     * reset, and updateVisibilities as visible.
     */
    FetchTasksListener(RemoteDownloadFragment fragment, boolean force, boolean reset, boolean visible, IRemoteDownloadListener listener) {
        this.fragment = fragment;
        this.reset = reset;
        this.force = force;
        this.visible = visible;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Void result) {
        fragment.fetching = false;
        // Read as (not cancelled and not stopped) or force or reset. A background poll's result is
        // therefore dropped once cancelRefresh or pause has run, while an explicit load still
        // delivers its result.
        if (!fragment.cancelled && !fragment.stopped || force || reset) {
            fragment.updateVisibility(visible);
            if (listener != null) {
                listener.onSuccess(result);
            }

            if ((force || reset) && !fragment.stopped) {
                fragment.resumeRefresh(false);
            }
        }
    }

    @Override
    public void onError(RouterError error) {
        fragment.fetching = false;
        if (!fragment.cancelled && !fragment.stopped || force || reset) {
            if (listener != null) {
                listener.onError(error);
            }

            if ((force || reset) && !fragment.stopped) {
                // Error views appear only when they were requested.
                if (reset) {
                    fragment.showErrorViews();
                }
                fragment.resumeRefresh(false);
            }
        }
    }
}
