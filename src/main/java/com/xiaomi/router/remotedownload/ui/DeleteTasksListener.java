/*
 * Handles the result of deleteTasks, which passes no caller listener. It dismisses the progress
 * dialog, updates both tab views on success, reports the outcome in a toast and restarts polling.
 */
package com.xiaomi.router.remotedownload.ui;

import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.remotedownload.helper.IRemoteDownloadListener;

import java.util.List;

class DeleteTasksListener implements IRemoteDownloadListener<List<String>> {
    final RemoteDownloadFragment fragment;
    final XQProgressDialog dialog;

    DeleteTasksListener(RemoteDownloadFragment fragment, XQProgressDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(List<String> result) {
        dialog.dismiss();
        // The views are updated on every success, even when the returned list turns out to be
        // empty.
        fragment.updateVisibility(true);
        // A null or empty list of returned ids is reported as a failed delete.
        if (result != null && result.size() > 0) {
            Toast.makeText(fragment.activity, R.string.common_delete_success, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(fragment.activity, R.string.common_delete_failed, Toast.LENGTH_SHORT).show();
        }
        fragment.resumeRefresh(false);
    }

    @Override
    public void onError(RouterError error) {
        dialog.dismiss();
        Toast.makeText(fragment.activity, RouterError.getMessage(error), Toast.LENGTH_SHORT).show();
        fragment.resumeRefresh(false);
    }
}
