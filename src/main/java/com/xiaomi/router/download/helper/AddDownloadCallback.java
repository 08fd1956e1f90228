/*
 * Handles the router's reply to one add-download request and keeps DownloadManager2's local
 * ongoing and complete lists in step with it. A duplicate-URL failure on a first attempt
 * (repeatDownload 0) opens a dialog. Its buttons hand off to RetryDuplicateClickListener, which
 * resends with repeatDownload 1, or to CancelDuplicateClickListener, which reports the error.
 * Every other outcome goes straight to the caller's ResultCallback when one was given.
 */
package com.xiaomi.router.download.helper;

import android.content.Context;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.download.CompleteDownloadFileInfo;
import com.xiaomi.router.common.api.model.download.DownloadAddManualDownloadResult;
import com.xiaomi.router.common.api.model.download.OngoingDownloadFileInfo;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;

class AddDownloadCallback implements ApiRequest.ResponseCallback<DownloadAddManualDownloadResult>{

    final DownloadManager2 manager;
    /**
     * 0 on a first attempt. The retry path passes 1, which suppresses the duplicate dialog and
     * makes onSuccess drop the old entry named by entryId.
     */
    final int repeatDownload;
    final String entryId;
    final ResultCallback listener;
    final Context context;
    /**
     * Holds the token given to addDownloadTask, so a retry can resend to the same router with the
     * same url and type.
     */
    final String routerPrivateId;
    final String url;
    final int type;

    AddDownloadCallback(DownloadManager2 manager, int repeatDownload, String entryId, ResultCallback listener, Context context, String routerPrivateId, String url, int type) {
        this.manager = manager;
        this.repeatDownload = repeatDownload;
        this.entryId = entryId;
        this.listener = listener;
        this.context = context;
        this.routerPrivateId = routerPrivateId;
        this.url = url;
        this.type = type;
    }

    @Override
    public void onFailure(RouterError error) {
        // Out-of-space only adds a toast. Control still falls through to the duplicate check and
        // then to listener.onError.
        if (error == RouterError.ERROR_DATACENTER_DOWNLOAD_LACK_OF_SPACE) {
            Toast.makeText(XMRouterApplication.appContext, R.string.download_error_nospace, Toast.LENGTH_SHORT).show();
        }
        // Only first attempts prompt. A retry that hits a duplicate again goes to listener.onError
        // instead of reopening the dialog, so the user cannot be asked in a loop.
        if ((error == RouterError.ERROR_DATACENTER_DOWNLOAD_DUPLICATE_URL || error == RouterError.ERROR_DATACENTER_DOWNLOAD_DUPLICATE_URL_FILE_EXISTS) && repeatDownload == 0) {
            new MLAlertDialog.MLAlertBuilder(context).setTitle(R.string.common_hint).setMessage(R.string.download_input_download_url_duplicate)
                    .setNeutralButton(R.string.common_ok_button, new RetryDuplicateClickListener(this, error))
                    .setPositiveButton(R.string.common_cancel, new CancelDuplicateClickListener(this, error)).create().show();
            // Returning here defers the listener until a dialog button is pressed.
            return;
        }

        if (listener != null) {
            listener.onError(error);
        }
    }

    @Override
    public void onSuccess(DownloadAddManualDownloadResult response) {
        OngoingDownloadFileInfo info = response.mAddOngoingDownloadInfo;

        if (repeatDownload == 1) {
            // 删除  下载列表中的历史
            boolean delete = false;
            // Breaking right after remove stops the for-each before it advances over the changed
            // LinkedList. A match among ongoing tasks means the complete list is not searched.
            for (OngoingDownloadFileInfo item : manager.ongoingList) {
                if (item.id().equals(entryId)) {
                    manager.ongoingList.remove(item);
                    delete = true;
                    break;
                }
            }
            if (!delete) {
                for (CompleteDownloadFileInfo item : manager.completeList) {
                    if (item.id().equals(entryId)) {
                        manager.completeList.remove(item);
                        break;
                    }
                }
            }
        }

        boolean shouldToast = true;
        // contains goes by the info's equals. If an equal entry is already listed, nothing is
        // added and the listener gets false instead of true.
        if (manager.ongoingList.contains(info)) {
            shouldToast = false;
        } else {
            manager.ongoingList.add(info);
        }
        if (listener != null) {
            listener.onSuccess(shouldToast);
        }
    }
}
