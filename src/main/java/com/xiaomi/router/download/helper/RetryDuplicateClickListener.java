/*
 * When the user confirms in AddDownloadCallback's dialog, resends the duplicate add-download
 * request with repeatDownload 1, reusing that callback's context, token, url and type.
 */
package com.xiaomi.router.download.helper;

import android.content.DialogInterface;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.download.DownloadAddManualDownloadResult;

class RetryDuplicateClickListener implements DialogInterface.OnClickListener {

    final AddDownloadCallback callback;
    final RouterError error;

    RetryDuplicateClickListener(AddDownloadCallback callback, RouterError error) {
        this.callback = callback;
        this.error = error;

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Object errorInfo = error.getErrorInfo();
        String entryId = "";
        // When the error carries the router's result, its existing task id becomes entryId, so the
        // new callback's onSuccess removes that old entry. Otherwise entryId stays empty.
        if (errorInfo != null && errorInfo instanceof DownloadAddManualDownloadResult) {
            entryId = ((DownloadAddManualDownloadResult) errorInfo).mAddOngoingDownloadInfo.id();
        }
        callback.manager.addDownloadTask(callback.context, callback.routerPrivateId, callback.url, callback.type, 1, entryId, new RetryDownloadCallback(this));
    }
}
