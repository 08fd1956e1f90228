/*
 * OnSubscribe behind TorrentOpenHandler.addDownloadTask. On each subscription it links the
 * progress dialog to the subscriber, so unsubscribing dismisses the dialog and cancelling the
 * dialog cancels the request. It then sends the add-download request for path, with asUrl and url
 * choosing an add by URL.
 */
package com.xiaomi.router.file.helper;

import com.xiaomi.router.common.api.model.download.DownloadAddManualDownloadResult;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DownloadApi;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;

import rx.Observable;
import rx.Subscriber;

class TorrentAddSubscriber implements Observable.OnSubscribe<DownloadAddManualDownloadResult> {
    final FileOpenHelper.TorrentOpenHandler handler;
    final CombinedProgressDialog progressDialog;

    final String path;
    final boolean asUrl;
    final String url;

    /**
     * Set when call() sends the request and null until then. ProgressCancelListener cancels it
     * from here.
     */
    ApiRequest request;

    TorrentAddSubscriber(FileOpenHelper.TorrentOpenHandler handler, CombinedProgressDialog dialog, String path, boolean asUrl, String url) {
        this.handler = handler;
        this.progressDialog = dialog;

        this.path = path;
        this.asUrl = asUrl;
        this.url = url;

        request = null;
    }

    @Override
    public void call(final Subscriber<? super DownloadAddManualDownloadResult> subscriber) {
        subscriber.add(new SubscriptionCallback(this, subscriber));
        progressDialog.setOnCancelListener(new ProgressCancelListener(this, subscriber));
        request = DownloadApi.addManualDownload(path, 3, asUrl ? 1 : 0, url, new TorrentAddResponseListener(this, subscriber));
    }
}
