/*
 * Rx source that, on each subscription, issues one progress query for a server copy task and hands
 * the reply to a BatchProgressCallback tagged with this source's batch index and task id.
 */
package com.xiaomi.router.file.transfer;

import com.xiaomi.router.common.api.util.api.FileApi;

class BatchProgressSource implements rx.Observable.OnSubscribe<CopyTaskRunner.ProgressInfo> {
    final int batchIndex;
    final int taskId;
    final CopyTaskRunner runner;

    BatchProgressSource(CopyTaskRunner taskRunner, int taskId, int batchIndex) {
        this.runner = taskRunner;
        this.taskId = taskId;
        this.batchIndex = batchIndex;
    }

    @Override
    public void call(final rx.Subscriber<? super CopyTaskRunner.ProgressInfo> subscriber) {
        FileApi.getPasterProgress(taskId, new BatchProgressCallback(BatchProgressSource.this, subscriber));
    }
}
