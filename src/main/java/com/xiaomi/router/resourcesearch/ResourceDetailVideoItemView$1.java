/*
 * Handles the result of enqueuing one video for download by showing a short toast and closing the
 * progress dialog opened for the request. Success always shows a confirmation; failure shows an
 * error message that includes the video title.
 */
package com.xiaomi.router.resourcesearch;

import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;

class ResourceDetailVideoItemView$1 implements AsyncResponseHandler<DownloadQueue.DownloadTask> {

    final ResourceDetailVideoItemView view;
    final XQProgressDialog dialog;

    ResourceDetailVideoItemView$1(ResourceDetailVideoItemView view, XQProgressDialog dialog) {
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(DownloadQueue.DownloadTask downloadTask) {
        onTaskCreated(downloadTask);
    }

    public void onTaskCreated(DownloadQueue.DownloadTask task) {
        Toast.makeText(view.getContext(), R.string.resource_search_succeed_add_to_download_queue, Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }

    @Override
    public void onFailure(RouterError error) {
        // A duplicate-URL error gets no toast, but the dialog is dismissed on every path, since it
        // was made non-cancelable.
        if (error != RouterError.ERROR_DATACENTER_DOWNLOAD_DUPLICATE_URL) {
            Toast.makeText(view.getContext(), view.getContext().getString(R.string.resource_search_failed_add_to_download_queue, view.video.title), Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }
}
