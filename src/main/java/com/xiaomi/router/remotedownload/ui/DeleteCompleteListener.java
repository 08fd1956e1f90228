/*
 * Handles the result of deleting finished downloads through deleteCompleteTasks. Both outcomes
 * dismiss the progress dialog that the fragment opened, pass the result to an optional caller
 * listener, show a toast, and restart the polling that the delete cancelled.
 */
package com.xiaomi.router.remotedownload.ui;

import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.remotedownload.helper.IRemoteDownloadListener;

import java.util.List;

class DeleteCompleteListener implements IRemoteDownloadListener<List<String>> {
    final RemoteDownloadFragment fragment;
    final XQProgressDialog dialog;
    final IRemoteDownloadListener listener;

    DeleteCompleteListener(RemoteDownloadFragment fragment, XQProgressDialog dialog, IRemoteDownloadListener listener) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onSuccess(List<String> result) {
        dialog.dismiss();
        if (listener != null) {
            listener.onSuccess(result);
        }
        // Success is judged by the returned list, so null or empty counts as a failed delete even
        // though no error was raised. For example, an empty list shows the failure toast.
        if (result != null && result.size() > 0) {
            Toast.makeText(this.fragment.activity, R.string.common_delete_success, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.fragment.activity, R.string.common_delete_failed, Toast.LENGTH_SHORT).show();
        }
        fragment.resumeRefresh(false);
    }

    @Override
    public void onError(RouterError error) {
        dialog.dismiss();
        if (listener != null) {
            listener.onError(error);
        }
        Toast.makeText(this.fragment.activity, RouterError.getMessage(error), Toast.LENGTH_SHORT).show();
        fragment.resumeRefresh(false);
    }
}
