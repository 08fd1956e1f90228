/*
 * Adapts one progress reply from the router file API into an Rx emission: a failure becomes
 * onError carrying the error's string form, and a success becomes a single ProgressInfo followed
 * by completion, so each subscription yields at most one value.
 */
package com.xiaomi.router.file.transfer;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.api.request.TypedCallback;

class BatchProgressCallback extends TypedCallback<FileResponseData.PasterProgressResponse> {
    final rx.Subscriber subscriber;
    final BatchProgressSource source;

    BatchProgressCallback(BatchProgressSource downloadProgressSource, rx.Subscriber subscriber) {
        this.source = downloadProgressSource;
        this.subscriber = subscriber;
    }

    @Override
    public void onFailure(RouterError error) {
        // Once the subscriber has unsubscribed, nothing is delivered, so a cancelled poll never
        // sees a late reply.
        if (!subscriber.isUnsubscribed()) {
            subscriber.onError(new Throwable(error.toString()));
        }
    }

    @Override
    public void onSuccess(FileResponseData.PasterProgressResponse result) {
        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(new CopyTaskRunner.ProgressInfo(
                    source.batchIndex,
                    source.taskId,
                    result.tempsize,
                    result.totalsize,
                    result.finish)
            );
            subscriber.onCompleted();
        }
    }
}
