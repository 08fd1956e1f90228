/*
 * Receives the outcome of an add-task request made by RemoteDownloadFragment.addTask. It passes
 * the result to an optional caller listener and reports errors to the user. It restarts polling in
 * either case, because addTask stopped it. It keeps the address, mode and source so that a
 * duplicate-URL retry can send the same request again.
 */
package com.xiaomi.router.remotedownload.ui;

import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.remotedownload.helper.IRemoteDownloadListener;

class AddTaskListener implements IRemoteDownloadListener<Boolean> {
    final RemoteDownloadFragment fragment;
    final IRemoteDownloadListener listener;
    final int mode;
    final String url;
    final int type;

    AddTaskListener(RemoteDownloadFragment fragment, IRemoteDownloadListener listener, int mode, String url, int type) {
        this.fragment = fragment;
        this.listener = listener;
        this.mode = mode;
        this.url = url;
        this.type = type;
    }

    @Override
    public void onSuccess(Boolean result) {
        // Only a true result refreshes both tab views through updateVisibility(true); false leaves
        // them as they are.
        if (result) {
            fragment.updateVisibility(true);
        }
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
        // The retry dialog appears only for a first attempt (mode 0). The retry itself uses mode
        // 1, so a second duplicate error falls through to a toast instead of opening another
        // dialog.
        if (error == RouterError.ERROR_DATACENTER_DOWNLOAD_DUPLICATE_URL && mode == 0) {
            MLAlertDialog errorDialog = new MLAlertDialog.Builder(this.fragment.activity).setTitle(R.string.dialog_title_warning).setMessage(R.string.remote_download_duplicate_finish).
                    setPositiveButton(R.string.dialog_ok, new RetryAddTaskListener(this, error)).
                    setNegativeButton(R.string.dialog_cancel, null).create();
            errorDialog.show();
        } else {
            Toast.makeText(this.fragment.activity, RouterError.getMessage(error), Toast.LENGTH_SHORT).show();
        }
        fragment.resumeRefresh(false);
    }
}
