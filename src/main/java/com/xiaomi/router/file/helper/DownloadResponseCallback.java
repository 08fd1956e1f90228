/*
 * Turns the API outcome into Rx signals, always dismissing the progress dialog first. A response
 * emits the result and completes; the two duplicate-URL errors are also treated as success,
 * emitting the result carried in the error; any other error becomes onError.
 */
package com.xiaomi.router.file.helper;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.download.DownloadAddManualDownloadResult;
import com.xiaomi.router.common.api.request.ApiRequest;

import rx.Subscriber;

class DownloadResponseCallback implements ApiRequest.ResponseCallback<DownloadAddManualDownloadResult> {
        final ManualDownloadOnSubscribe onSubscribe;
        final Subscriber              subscriber;

        DownloadResponseCallback(ManualDownloadOnSubscribe onSubscribe, Subscriber subscriber) {
            this.onSubscribe = onSubscribe;
            this.subscriber = subscriber;
        }

        @Override
        public void onError(RouterError error) {
            onSubscribe.progressDialog.dismiss();
            // Nothing is emitted once the subscriber has unsubscribed, for example after the
            // dialog was cancelled.
            if (!subscriber.isUnsubscribed()) {
                if (error == RouterError.ERROR_DATACENTER_DOWNLOAD_DUPLICATE_URL || error == RouterError.ERROR_DATACENTER_DOWNLOAD_DUPLICATE_URL_FILE_EXISTS) {
                    // For these codes the error info must be a DownloadAddManualDownloadResult, or
                    // the cast throws ClassCastException.
                    DownloadAddManualDownloadResult result = (DownloadAddManualDownloadResult) error.getErrorInfo();
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                } else {
                    // Only the error's string form is passed on, not the RouterError itself.
                    subscriber.onError(new Throwable(error.toString()));
                }
            }
        }

        @Override
        public void onResponse(DownloadAddManualDownloadResult result) {
            onSubscribe.progressDialog.dismiss();
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        }
}
