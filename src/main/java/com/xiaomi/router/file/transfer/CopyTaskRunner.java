/*
 * Runs a copy or move of a file list on the router as a transfer task, resuming from the batch
 * index saved in the CopyTask. Each list of paths the chain produces goes to requestCopy, which
 * asks the server to start the operation, and then to watchProgress, which polls that server
 * task's progress. onNext advances the batch index, adds finished bytes and reports throttled
 * speed, while onCompleted and onError fill the shared TaskResult. execute blocks on doneLatch
 * until the chain completes, fails or onCancelled counts it down, then returns that result.
 */
package com.xiaomi.router.file.transfer;

import android.content.Context;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.api.util.api.FileApi;
import com.xiaomi.router.common.util.RxRetryUtils;
import com.xiaomi.router.file.transfer.core.TaskCancelledException;
import com.xiaomi.router.file.transfer.core.TransferTask;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class CopyTaskRunner extends TransferTask<CopyTask> {



    /**
     * Set by execute and held so onCancelled can unsubscribe the running chain.
     */
    rx.Subscription subscription;
    /**
     * One progress reading for a server task: the current and total byte counts as reported, the
     * batch index it belongs to, and whether the server marked it finished.
     */
    static class ProgressInfo {
        public int batchIndex;
        public int taskId;
        public long current;
        public long total;
        public boolean finished;

        public ProgressInfo(int batchIndex, int taskId, long current, long total, boolean finished) {
            this.batchIndex = batchIndex;
            this.taskId = taskId;
            this.current = current;
            this.total = total;
            this.finished = finished;
        }
    }

    /**
     * Volatile because execute creates and awaits it, while onCancelled and the subscriber
     * callbacks count it down and may run on other threads.
     */
    volatile CountDownLatch doneLatch;
    /**
     * Multiplied by the saved batch index for the c5 argument and also passed to t; e.g. batch
     * index 3 gives 30.
     */
    private static final int MAX_CONCURRENT_BATCHES = 10;

    public CopyTaskRunner(Context context, CopyTask request) {
        super(context, request);
    }

    protected interface ProgressListener {
        void onProgress(int batchIndex, int taskId, int index, long current, long total);

        void onSuccess();

        void onFailure(int errorCode, String message);
    }

    /**
     * True for the two server errors saying a copy is already running; requestCopy uses this to
     * reattach to the saved server task id instead of failing.
     */
    private boolean isCopyingError(RouterError error) {
        return error == RouterError.ERROR_DATACENTER_IS_COPYING
                || error == RouterError.ERROR_DATACENTER_ANOTHER_COPY_TASK;
    }

    /**
     * Builds the progress stream for one server task: each subscription to BatchProgressSource
     * emits one reading and completes, RxRetryUtils.RepeatWithDelay(2000) is applied to it, and a6
     * gets a predicate that is true once a reading has finished set.
     */
    rx.Observable<ProgressInfo> watchProgress(final int batchIndex, final int taskId) {
        return rx.Observable
                .create(new BatchProgressSource(this, taskId, batchIndex))
                .s4(new RxRetryUtils.RepeatWithDelay(2000))
                .a6(new rx.functions.Func1<ProgressInfo, Boolean>() {
                    @Override
                    public Boolean call(ProgressInfo progressInfo) {
                        return progressInfo.finished;
                    }
                });
    }

    @Override
    public void onCancelled() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // Stores the bytes from finished batches through setLastProgressTime, the field
        // TransferRecordMapper writes to the current column.
        info.setLastProgressTime(info.copiedBytes);
        if (doneLatch != null) {
            doneLatch.countDown();
        }

        // A positive taskId2 means a server task was started and not yet cleared; -1 is the
        // cleared value.
        int taskId = info.getTaskId2();
        if (taskId > 0) {
            FileApi.getStorageStatus(new TypedCallback<BaseResponse>() {
                @Override
                public void onFailure(RouterError error) {
                    MyLog.log("{} cancel copy failed", "TransferManager");
                }

                @Override
                public void onSuccess(BaseResponse result) {
                    MyLog.log("{} cancel copy success", "TransferManager");
                    info.setTaskId2(-1);
                }
            });
        }

    }

    @Override
    protected TaskResult execute() throws TaskCancelledException {
        final CopyTask copyTask = info;
        final int copyType = copyTask.getCopyType();
        final List<String> filePaths = copyTask.getFilePaths();
        final String targetPath = copyTask.getTargetPath();
        // bytesLast starts at the bytes already copied in earlier runs, so the first speed sample
        // counts only new bytes.
        bytesLast = info.copiedBytes;
        // Shared with the subscriber callbacks; it stays failed with code 1000 and message "init"
        // if the wait ends before onCompleted or onError sets it, as on cancel or interrupt.
        final TaskResult result = new TaskResult(false, 1000, "init");
        // created before subscribing so that a completion during subscribe is not missed
        doneLatch = new CountDownLatch(1);
        subscription = rx.Observable
                .from(filePaths)
                .c5(copyTask.getBatchIndex() * MAX_CONCURRENT_BATCHES)
                .t(MAX_CONCURRENT_BATCHES)
                .b1(new rx.functions.Func1<List<String>, rx.Observable<ProgressInfo>>() {
                    @Override
                    public rx.Observable<ProgressInfo> call(List<String> batch) {
                        return requestCopy(copyType, batch, targetPath)
                                .k2(new rx.functions.Func1<FileResponseData.FileOperationResponse, rx.Observable<ProgressInfo>>() {
                                    @Override
                                    public rx.Observable<ProgressInfo> call(FileResponseData.FileOperationResponse response) {
                                        // Saves the server task id at once so a cancel can act on
                                        // it and a restart can reattach through requestCopy's
                                        // copying-error path.
                                        int taskId = response.taskId;
                                        info.setTaskId2(taskId);
                                        return watchProgress(copyTask.getBatchIndex(), taskId);
                                    }
                                });
                    }
                })
                .z5(new rx.Subscriber<ProgressInfo>() {
                    @Override
                    public void onCompleted() {
                        // Code 0 and taskId2 of -1 mark the task done with no server task pending.
                        result.success = true;
                        result.code = 0;
                        copyTask.setTaskId2(-1);
                        if (doneLatch != null) {
                            doneLatch.countDown();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Errors arrive as Throwables whose message is RouterError.toString(),
                        // built by BatchProgressCallback and requestCopy, so the error kind is
                        // recovered by comparing strings.
                        if (RouterError.ERROR_DATACENTER_ANOTHER_COPY_TASK.toString().equals(e.getMessage())
                                || RouterError.ERROR_DATACENTER_IS_COPYING.toString().equals(e.getMessage())) {
                            //重复复制
                            result.code = 1009;
                        }
                        result.success = false;
                        result.message = e.toString();
                        if (doneLatch != null) {
                            doneLatch.countDown();
                        }
                    }

                    @Override
                    public void onNext(ProgressInfo progressInfo) {
                        // A finished reading commits its total to copiedBytes and advances the
                        // saved batch index, so a later saved record resumes at the next batch.
                        if (progressInfo.finished) {
                            copyTask.setBatchIndex(copyTask.getBatchIndex() + 1);
                            info.setTaskId2(-1);
                            info.copiedBytes += progressInfo.total;
                        }
                        long now = System.currentTimeMillis();
                        // bytesTotal holds the time of the last report, not a byte count; reports
                        // are throttled to at most one per 1500 ms.
                        if (now - bytesTotal > 1500L) {
                            // Adds the running batch's current bytes only while it is unfinished,
                            // since a finished batch's total was already added above.
                            long copiedBytes = info.copiedBytes + (progressInfo.finished ? 0 : progressInfo.current);
                            // Bytes per second, e.g. 6,000,000 new bytes over 2000 ms gives
                            // 3,000,000; a negative sample is dropped and the previous sample
                            // point kept.
                            long speed = (copiedBytes - bytesLast) * 1000 / (now - bytesTotal);
                            if (speed >= 0) {
                                bytesTotal = now;
                                bytesLast = copiedBytes;
                                // Reports the larger of the task's total and this batch's total as
                                // the maximum, so it never falls below the batch being copied.
                                long maxValue = Math.max(info.getTotalBytes(), progressInfo.total);
                                notifyProgress(copiedBytes, maxValue, speed);
                            }
                        }
                    }
                });
        try {
            // Blocks until onCompleted, onError or onCancelled counts down; an interrupt just ends
            // the wait and returns result as it stands.
            doneLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Wraps one copy or move call as a single-value Observable of the server's operation response.
     */
    rx.Observable<FileResponseData.FileOperationResponse> requestCopy(final int copyType, final List<String> filePaths, final String targetPath) {
        return rx.Observable.create(new rx.Observable.OnSubscribe<FileResponseData.FileOperationResponse>() {
            @Override
            public void call(final rx.Subscriber<? super FileResponseData.FileOperationResponse> subscriber) {
                TypedCallback<FileResponseData.FileOperationResponse> callback = new TypedCallback<FileResponseData.FileOperationResponse>() {
                    @Override
                    public void onFailure(RouterError error) {
                        if (!subscriber.isUnsubscribed()) {
                            int taskId = info.getTaskId2();
                            // If the server says a copy is already running and a task id was
                            // saved, emits a response carrying that id so the chain resumes
                            // polling it instead of failing.
                            if (taskId > 0 && isCopyingError(error)) {
                                FileResponseData.FileOperationResponse response = new FileResponseData.FileOperationResponse();
                                response.taskId = taskId;
                                subscriber.onNext(response);
                                subscriber.onCompleted();
                            } else {
                                subscriber.onError(new Throwable(error.toString()));
                            }
                        }
                    }

                    @Override
                    public void onSuccess(FileResponseData.FileOperationResponse result) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(result);
                            subscriber.onCompleted();
                        }
                    }
                };
                // TYPE_COPY_SINGLE selects copyFiles; every other copy type goes to moveFiles.
                if (copyType == CopyTask.TYPE_COPY_SINGLE) {
                    FileApi.copyFiles(filePaths, targetPath, callback);
                } else {
                    FileApi.moveFiles(filePaths, targetPath, callback);
                }
            }
        });
    }

}
