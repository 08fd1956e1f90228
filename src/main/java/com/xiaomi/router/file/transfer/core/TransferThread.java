/*
 * Runs one task's worker on a background thread and turns its outcome into callback events. run()
 * takes a partial wake lock, attaches a progress listener that throttles reports and computes
 * speed, and then calls worker.execute() in a loop while RetryPolicy allows another attempt.
 * Before each attempt the network, Wi-Fi and router id are checked; a failed check cancels both
 * the thread and the worker. When the thread itself was not cancelled, the finally block reports
 * the final success or failure status.
 */
package com.xiaomi.router.file.transfer.core;

import android.content.Context;
import android.os.PowerManager;
import android.os.Process;
import androidx.annotation.NonNull;
import android.util.Log;

import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.NetworkUtils;
import com.xiaomi.router.common.util.StringFormatUtils;
import com.xiaomi.router.file.transfer.TransferManager;
import com.xiaomi.router.file.transfer.TaskResult;

import java.util.concurrent.atomic.AtomicBoolean;

public class TransferThread extends Thread {

    /**
     * Status codes passed by this class: 3 means waiting (code 2 for Wi-Fi, 3 for network), 20
     * means success and 21 means failure.
     */
    interface TransferCallback {
        void onStart();

        void onProgress(long downloaded, long total, long speed);

        void onStatus(int transferStatus, int code, String msg);
    }

    @NonNull
    private Context context;
    @NonNull
    private TransferTask2 task;
    @NonNull
    private TransferCallback callback;

    private TransferWorker worker;

    private RetryPolicy retryPolicy;

    /**
     * Timing and byte baselines for the progress listener; all start at 0, so the first progress
     * event always opens a new speed window.
     */
    private long lastUpdateTime;
    private long lastReportTime;
    private long lastBytes;

    /**
     * Set only by cancelTask; when it is set, progress events are ignored and no final 20/21
     * status is sent.
     */
    private final AtomicBoolean cancelled = new AtomicBoolean(false);


    public TransferThread(@NonNull Context context, @NonNull TransferTask2 task, TransferWorker worker, @NonNull TransferCallback callback) {
        super("transfer-" + task.getTaskId());
        this.context = context;
        this.task = task;
        this.callback = callback;
        this.worker = worker;
        // RetryPolicy decides from the failure code and attempt count whether execute() runs
        // again.
        retryPolicy = new RetryPolicy(2, 2000);
    }

    @Override
    public void run() {
        if (TransferManager.logEnabled) {
            Log.d("TransferManager", worker.getClass().getSimpleName() + " start running");
        }
        // Cleared at the start so that a cancellation from an earlier run does not block this one.
        cancelled.set(false);
        TaskResult transferResult = null;
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        PowerManager.WakeLock wakeLock = null;
        boolean canRetry = true;
        int retry = 0;
        callback.onStart(); //标记为已经开始
        // Sends the task's current byte counts with speed 0 before any transfer work, so listeners
        // can show where a resumed task starts.
        callback.onProgress(task.downloadedBytes, task.fileSize, 0);
        // Assigned before the try block so the catch and finally blocks always have a result
        // object; it keeps its failure code 1100 if no attempt runs.
        transferResult = new TaskResult(false, 1100, "init");
        try {
            // make sure the CPU keeps running so that we can continue downloading
            // even when the screen is turned off.
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TransferManager");
            wakeLock.acquire();
            worker.setProgressListener(new TransferWorker.ProgressListener() {
                @Override
                public void onProgress(long doneBytes, long totalBytes, long speed) {
                    if (cancelled.get()) {
                        return;
                    }
                    // Checked again during the transfer, so a task limited to Wi-Fi stops as soon
                    // as Wi-Fi drops.
                    if (!NetworkUtils.isWifiConnected(context)&&task.getRetryLimit()==0) {
                        if (TransferManager.logEnabled) {
                            Log.i("TransferManager", " to cancel task for wifi disconnected");
                        }
                        cancelTask();
                        callback.onStatus(3, 2, "wait for wifi");
                        return;
                    }
                    long currentTime = System.currentTimeMillis();
                    long reportIntervalMillis = currentTime - lastReportTime;
                    long speedIntervalMillis = currentTime - lastUpdateTime;
                    long intervalBytes = doneBytes - lastBytes;
                    // recompute the speed when the sampling window is long enough
                    if (speedIntervalMillis > 3500
                            || (speedIntervalMillis > 2000
                            && totalBytes != 0
                            && totalBytes / Math.max(intervalBytes, 1) < 10)) {
                        long finalSpeed = speed > 0 ? speed : intervalBytes * 1000 / speedIntervalMillis;
                        // A negative value, when doneBytes falls below lastBytes, is not reported,
                        // and the baselines stay unchanged.
                        if (finalSpeed >= 0) {
                            if (TransferManager.logEnabled) {
                                RouterLog.info6("{} progress : {}/{}, {}/",
                                        "TransferManager", doneBytes, totalBytes, StringFormatUtils.formatSpeed(finalSpeed));
                            }
                            lastReportTime = currentTime;
                            lastUpdateTime = currentTime;
                            lastBytes = doneBytes;
                            callback.onProgress(doneBytes, totalBytes, finalSpeed);
                        }
                    } else if (reportIntervalMillis > 1500
                            || (doneBytes >= totalBytes && intervalBytes > 4096)) {
                        lastReportTime = currentTime;
                        callback.onProgress(doneBytes, totalBytes, speed > 0 ? speed : task.getLastReportedBytes());
                    }
                }
            });
            do {
                // A null router info or a different router private id counts as a mismatch and is
                // handled like having no network.
                if (NetworkUtils.isNetworkConnected(context) && !isRouterMismatch()) {
                    if (!NetworkUtils.isWifiConnected(context)&&task.getRetryLimit()==0) {
                        cancelTask();
                        callback.onStatus(3, 2, "wait for wifi");
                        canRetry = false;
                        // In a do-while, continue jumps to the condition, and canRetry is false,
                        // so the loop ends without running the worker.
                        continue;
                    }
                    transferResult = worker.execute();
                    if (!transferResult.success) {
                        // retry is incremented before the check, so the first failure is passed to
                        // RetryPolicy as attempt 1. A worker that has been cancelled or a thread
                        // that has been cancelled stops further attempts.
                        canRetry = retryPolicy.shouldRetry(transferResult.code, ++retry)
                                && !worker.isTerminal()
                                && !cancelled.get();
                        RouterLog.error6("{} tranfer failed : (code : {}, message : {},  retry : {})",
                                "TransferManager", transferResult.code, transferResult.message, canRetry);
                    } else {
                        canRetry = false;
                    }
                } else {
                    cancelTask();
                    callback.onStatus(3, 3, "wait for network");
                    canRetry = false;
                }
            } while (canRetry);
        } catch (TaskCancelledException e) {
            transferResult.success = false;
            transferResult.code = 1100;
            transferResult.message = "task cancelled";
        } catch (Throwable t) {
            // Despite its name, this call cancels the worker: it sets the worker's cancelled flag
            // and runs onCancelled.
            worker.isRunnable();
            transferResult.success = false;
            transferResult.code = 1100;
            transferResult.message = t.getMessage();
            RouterLog.error6("{}  error for {} : {}", "TransferManager", task.toString(), t.getStackTrace());
        } finally {
            // 20: transfer succeeded, 21: transfer failed
            if (!cancelled.get()) {
                if (transferResult != null && transferResult.success) {
                    callback.onStatus(20, transferResult.code, transferResult.message);
                } else {
                    callback.onStatus(21, transferResult != null ? transferResult.code : 0,
                            transferResult != null ? transferResult.message : "unkonw error");
                }
            }
            // Released in finally so the CPU lock is given up on every exit path, including
            // exceptions.
            if (wakeLock != null) {
                wakeLock.release();
            }
        }
    }

    /**
     * Builds its result from RouterBridge's current router info on each call.
     */
    private boolean isRouterMismatch() {
        return RouterBridge.getInstance().getRouterInfo() == null || !RouterBridge.getInstance().getRouterInfo().routerPrivateId.equalsIgnoreCase(task.getStatusText());
    }

    protected void cancelTask() {
        RouterLog.error6("{}  cancel tranfer task : {}", "TransferManager", task.toString());
        cancelled.set(true);
        // Cancelling the worker lets a running doWork stop at its next checkCancelled call.
        worker.isRunnable();
    }
}
