/*
 * Runs a CopyTask on the router. Paths are cut into batches of ten, and each batch is sent as one
 * copy or move request. The returned job id is then polled repeatedly until the router reports it
 * finished, and only then does the next batch start. doWork subscribes this Rx chain and blocks on
 * stopLatch until the chain completes, fails or onCancelled releases it, then returns the
 * TaskResult the subscriber filled in. Progress flows back through the task's currentIndex,
 * copiedBytes and taskId2, which are the fields saved for resume.
 */
package com.xiaomi.router.file.transfer;

import android.content.Context;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.api.util.api.FileApi;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.RxRetryUtils;
import com.xiaomi.router.file.transfer.core.TaskCancelledException;
import com.xiaomi.router.file.transfer.core.TransferWorker;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

public class CopyWorker extends TransferWorker<CopyTask> {

    /**
     * Batch size, and also the stride that currentIndex is multiplied by when skipping finished
     * batches.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Created anew in each doWork run and counted down by completion, error or cancellation so
     * doWork can return. It is volatile because onCancelled and the Rx callbacks read it outside
     * doWork's own flow.
     */
    volatile CountDownLatch stopLatch;
    Subscription subscription;

    public CopyWorker(Context context, CopyTask task) {
        super(context, task);
    }

    @Override
    protected TaskResult doWork() throws TaskCancelledException {
        final CopyTask copyTask = (CopyTask) this.task;
        final int copyType = copyTask.getCopyType();
        final List<String> paths = copyTask.getPaths();
        final String targetPath = copyTask.getTargetPath();
        // Here lastUpdateTime holds a byte count, and bytesTotal holds the time of the last
        // report. The byte baseline is seeded with bytes already copied, so a resumed run does not
        // count them as new speed.
        lastUpdateTime = copyTask.copiedBytes;
        // Starts as a failure with code 1000. Only onCompleted turns it into success, so a run
        // released by cancellation or an interrupt returns this failure.
        final TaskResult result = new TaskResult(false, 1000, "init");
        // Must exist before subscribe, because the callbacks count it down and may run before
        // doWork reaches await.
        stopLatch = new CountDownLatch(1);
        // 每批 PAGE_SIZE 个文件，从上次完成的批次继续
        subscription = Observable.from(paths)
                .skip(copyTask.getCurrentIndex() * PAGE_SIZE)
                .buffer(PAGE_SIZE)
                .concatMap(new Func1<List<String>, Observable<ProgressInfo>>() {
                    @Override
                    public Observable<ProgressInfo> call(List<String> l) {
                        return copyRequest(copyType, l, targetPath).flatMap(
                                new Func1<FileResponseData.FileOperationResponse, Observable<ProgressInfo>>() {
                                    @Override
                                    public Observable<ProgressInfo> call(FileResponseData.FileOperationResponse response) {
                                        int taskId = response.taskId;
                                        // Recorded so that onCancelled can cancel the router job
                                        // and copyRequest can reuse it after a retryable error.
                                        copyTask.setTaskId2(taskId);
                                        // The router job id ends up as the value pollProgress
                                        // passes to getPasterProgress.
                                        return pollProgress(copyTask.getCurrentIndex(), taskId);
                                    }
                                }
                        );
                    }
                })
                .subscribe(new Subscriber<ProgressInfo>() {
                    @Override
                    public void onCompleted() {
                        // Reached only after every remaining batch has finished, or at once when
                        // the skip leaves no paths.
                        result.success = true;
                        result.code = 0;
                        copyTask.setTaskId2(-1);
                        if (stopLatch != null) {
                            stopLatch.countDown();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Errors arrive as Throwables whose message is RouterError.toString(), so
                        // these two router errors are matched by string and given code 1009. Any
                        // other error keeps code 1000.
                        if (RouterError.ERROR_DATACENTER_ANOTHER_COPY_TASK.toString().equals(e.getMessage())
                                || RouterError.ERROR_DATACENTER_IS_COPYING.toString().equals(e.getMessage())) {
                            result.code = 1009;
                        }
                        result.success = false;
                        result.message = e.toString();
                        if (stopLatch != null) {
                            stopLatch.countDown();
                        }
                    }

                    @Override
                    public void onNext(ProgressInfo copyReponse) {
                        // 更新当前正在复制的index
                        if (copyReponse.finished) {
                            copyTask.setCurrentIndex(copyTask.getCurrentIndex() + 1);
                            copyTask.setTaskId2(-1);
                            copyTask.copiedBytes += copyReponse.totalSize;
                        }
                        long ts = System.currentTimeMillis();
                        // Reports at most once per 1500 ms. For example, 3,000,000 bytes more than
                        // the last report over 2000 ms gives a speed of 1,500,000 bytes per
                        // second.
                        if (ts - bytesTotal > 1500) {
                            // For a finished batch, tempSize is left out because its totalSize was
                            // already added to copiedBytes above.
                            long bytes = copyTask.copiedBytes + (copyReponse.finished ? 0 : copyReponse.tempSize);
                            long speed = (bytes - lastUpdateTime) * 1000 / (ts - bytesTotal);
                            // A negative speed skips the report and leaves both baselines alone,
                            // so the next attempt measures from the last reported point.
                            if (speed >= 0) {
                                bytesTotal = ts;
                                lastUpdateTime = bytes;
                                // The larger of the two is used as the total, so a task size of 0
                                // falls back to the current batch's totalSize.
                                long n = Math.max(copyTask.getFileSize(), copyReponse.totalSize);
                                reportProgress(bytes, n, speed);
                            }
                        }
                    }
                });

        try {
            // Blocks the worker thread. An interrupt only logs and returns the result as it
            // stands.
            stopLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return result;
    }


    @Override
    protected void onCancelled() {
        // Unsubscribing stops further batches and polls, and counting down the latch lets doWork
        // return.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // copiedBytes counts finished batches only, so the partial bytes of the batch in flight
        // are not kept.
        this.task.setDownloadedBytes(this.task.copiedBytes); // 进度不要丢失
        if (stopLatch != null) {
            stopLatch.countDown();
        }
        // 取消下复制任务
        if (task.getTaskId2() > 0) {
            FileApi.cancelCopy(new TypedCallback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse r) {
                    RouterLog.info8("{} cancel copy success", "TransferManager");
                    task.setTaskId2(-1);
                }

                @Override
                public void onFailure(RouterError e) {
                    RouterLog.info8("{} cancel copy failed", "TransferManager");
                }
            });
        }
    }

    /**
     * Wraps one copy or move call in an Observable that emits the router's response once and then
     * completes.
     */
    Observable<FileResponseData.FileOperationResponse> copyRequest(final int copyType, final List<String> pathList,
                                                                   final String targetPath) {
        return Observable.create(new Observable.OnSubscribe<FileResponseData.FileOperationResponse>() {
            @Override
            public void call(final Subscriber<? super FileResponseData.FileOperationResponse> subscriber) {
                TypedCallback<FileResponseData.FileOperationResponse> callback = new TypedCallback<FileResponseData.FileOperationResponse>() {
                    @Override
                    public void onSuccess(FileResponseData.FileOperationResponse response) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(response);
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        if (!subscriber.isUnsubscribed()) {
                            final int oldTaskId = ((CopyTask)task).getTaskId2();
                            // This needs a job id above 0 left from an earlier request of this
                            // task. With -1, the same router errors fail the chain.
                            if (oldTaskId > 0 && isRetryableError(error)) {
                                // 有些错误码表示任务已经开始了，沿用原任务
                                FileResponseData.FileOperationResponse response = new FileResponseData.FileOperationResponse();
                                response.taskId = oldTaskId;
                                subscriber.onNext(response);
                                subscriber.onCompleted();
                            } else {
                                subscriber.onError(new Throwable(error.toString()));
                            }
                        }
                    }
                };
                if (copyType == CopyTask.COPY_TYPE_COPY) {
                    FileApi.copyFiles(pathList, targetPath, callback);
                } else {
                    FileApi.moveFiles(pathList, targetPath, callback);
                }
            }
        });
    }

    /**
     * Each subscription makes one progress request. repeatWhen resubscribes with
     * RepeatWithDelay(2000) after each completion, and takeUntil ends the stream after emitting
     * the first report with finished true. A failed request errors the whole copy chain.
     */
    Observable<ProgressInfo> pollProgress(final int taskId, final int index) {
        return Observable.create(new Observable.OnSubscribe<ProgressInfo>() {
            @Override
            public void call(final Subscriber<? super ProgressInfo> subscriber) {
                FileApi.getPasterProgress(index, new TypedCallback<FileResponseData.PasterProgressResponse>() {
                    @Override
                    public void onSuccess(FileResponseData.PasterProgressResponse response) {
                        if (!subscriber.isUnsubscribed()) {
                            // The taskId and index values stored here are the ones passed in by
                            // the caller; onNext reads only the sizes and the finished flag.
                            subscriber.onNext(new ProgressInfo(taskId, index, response.tempsize, response.totalsize, response.finish));
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(new Throwable(error.toString()));
                        }
                    }
                });
            }
        }).repeatWhen(new RxRetryUtils.RepeatWithDelay(2000)).takeUntil(new Func1<ProgressInfo, Boolean>() {
            @Override
            public Boolean call(ProgressInfo progressInfo) {
                return progressInfo.finished;
            }
        });
    }

    /**
     * The same two errors that doWork maps to code 1009 when they reach onError.
     */
    private boolean isRetryableError(RouterError error) {
        return error == RouterError.ERROR_DATACENTER_IS_COPYING
                || error == RouterError.ERROR_DATACENTER_ANOTHER_COPY_TASK;
    }

    protected interface ProgressListener {
        void onStart();

        void onProgress(int taskId, int index, int finished, long bytes, long totalBytes);

        void onError(int errorCode, String message);
    }

    /**
     * One progress snapshot. tempSize counts toward progress only while the batch is unfinished,
     * and totalSize is added to copiedBytes once finished is true.
     */
    private static class ProgressInfo {
        public int taskId;
        public int index;
        public long tempSize;
        public long totalSize;
        public boolean finished;

        public ProgressInfo(int taskId, int index, long tempSize, long totalSize, boolean finished) {
            this.taskId = taskId;
            this.index = index;
            this.tempSize = tempSize;
            this.totalSize = totalSize;
            this.finished = finished;
        }
    }
}
