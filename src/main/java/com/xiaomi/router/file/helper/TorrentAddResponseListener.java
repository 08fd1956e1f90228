/*
 * Passes the router's answer to an add-download request on to the subscriber. Both callbacks
 * dismiss the progress dialog first and do nothing more once the subscriber is unsubscribed.
 * Success emits the result and completes. The two duplicate errors are emitted as ordinary results
 * so TorrentOpenHandler can ask about the existing task, and any other error becomes onError
 * carrying only the error's text.
 */
package com.xiaomi.router.file.helper;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.download.DownloadAddManualDownloadResult;
import com.xiaomi.router.common.api.request.ApiRequest;

import rx.Subscriber;

class TorrentAddResponseListener implements ApiRequest.Listener<DownloadAddManualDownloadResult> {
    final TorrentAddSubscriber owner;
    final Subscriber downstream;

    TorrentAddResponseListener(TorrentAddSubscriber tras, Subscriber downstream) {
        this.owner = tras;
        this.downstream = downstream;
    }

    @Override
    public void onSuccess(DownloadAddManualDownloadResult object) {
        owner.progressDialog.dismiss();
        if (!downstream.isUnsubscribed()) {
            downstream.onNext(object);
            downstream.onCompleted();
        }
    }

    @Override
    public void onError(RouterError error) {
        owner.progressDialog.dismiss();
        if (!downstream.isUnsubscribed()) {
            if (error == RouterError.ERROR_DATACENTER_DOWNLOAD_DUPLICATE_URL
                || error == RouterError.ERROR_DATACENTER_DOWNLOAD_DUPLICATE_URL_FILE_EXISTS) {
                // A duplicate still carries the existing task's result
                DownloadAddManualDownloadResult eventValue = (DownloadAddManualDownloadResult) error.getErrorInfo();
                downstream.onNext(eventValue);
                downstream.onCompleted();
            } else {
                downstream.onError(new Throwable(error.toString()));
            }
        }
    }
}
