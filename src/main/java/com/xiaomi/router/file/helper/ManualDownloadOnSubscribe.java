/*
 * Runs the add-manual-download call for each Rx subscription. It first links the subscriber and
 * the progress dialog, then starts the API request. The dialog and the request field are shared
 * with the three helper classes: the cancel listener reads request to abort it, and the callback
 * and subscription dismiss the dialog.
 */
package com.xiaomi.router.file.helper;

import com.xiaomi.router.common.api.model.download.DownloadAddManualDownloadResult;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DownloadApi;
import com.xiaomi.router.common.widget.dialog.progress.ProgressDialog;

import rx.Subscriber;

class ManualDownloadOnSubscribe implements rx.Observable.OnSubscribe<DownloadAddManualDownloadResult> {
    final FileOpenHelper.ManualDownloadHelper    helper;
    final ProgressDialog                            progressDialog;
    final String                        path;
    final boolean                       repeat;
    final String                        repeatId;
    /**
     * Assigned in call(); a later subscription overwrites it.
     */
    ApiRequest                          request;

    ManualDownloadOnSubscribe(FileOpenHelper.ManualDownloadHelper manualDownloadHelper, ProgressDialog dialog, String downloadPath, boolean repeatDownload, String existingRepeatId) {
        helper = manualDownloadHelper;
        progressDialog = dialog;
        path = downloadPath;
        repeat = repeatDownload;
        repeatId = existingRepeatId;
        request = null;
    }

    @Override
    public void call(Subscriber<? super DownloadAddManualDownloadResult> subscriber) {
        // Registered before the request starts, so an unsubscribe at any later point dismisses the
        // dialog.
        subscriber.add(new DismissOnUnsubscribe(this, subscriber));
        progressDialog.setOnCancelListener(new CancelRequestListener(this, subscriber));
        // The repeat flag is sent as 1 or 0; the returned request is kept so that cancelling the
        // dialog can abort it.
        request = DownloadApi.addDownloadTask(path, 3, repeat ? 1 : 0, repeatId, new DownloadResponseCallback(this, subscriber));
    }

}
