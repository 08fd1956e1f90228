/*
 * Runs backup uploads of local files to a router through a bounded pool, and asks the router which
 * file hashes it already holds. uploadFile wraps each request in an UploadTask that is either
 * posted to a shared upload thread or held in pendingQueue, and runningCount keeps at most
 * maxThreads of them active. Each task builds form parameters and submits a FileUploadRequest to
 * the executor, whose results come back on the upload thread's looper. Those callbacks keep the
 * uploading and waiting lists, per-file progress and the success and failure counts, feed a
 * ByteCountListener, and release the slot so the next queued task starts. cancelTasks stops new
 * work at once and clears the state on the upload thread; restart must run before uploads are
 * accepted again.
 */
package com.xiaomi.router.module.backuppic.transfer;

import android.os.Handler;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BackupDefinitions;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.api.util.api.BackupApi;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.network.upload.UploadResultHandler;
import com.xiaomi.router.common.util.CollectionUtils;
import com.xiaomi.router.common.util.DeviceNameUtils;
import com.xiaomi.router.common.util.NetworkUtils;
import com.xiaomi.router.common.util.HandlerManager;
import com.xiaomi.router.common.util.WifiUtil;
import com.xiaomi.router.module.backuppic.exceptions.WifiNotConnectedException;
import com.xiaomi.router.module.backuppic.helpers.BackupLogger;
import com.xiaomi.router.module.backuppic.listing.PagingFileLister;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UploadManager {

    /**
     * Result of a duplicate check: originalHashList holds every hash that was asked about, and
     * hashNotRepeated holds those the router did not report as existing.
     */
    public interface HashCheckCallback {
        void onChecked(List<String> originalHashList, List<String> hashNotRepeated);

        void onError(RouterError error);
    }

    public interface BackupDirectoryCallback {
        void onDirectory(String directory, String backupName);

        void onError(RouterError error);
    }

    /**
     * Answer to queryDirectoryExistence; an invalid device id from the router arrives as a
     * not-existing result rather than as a failure.
     */
    public interface BackupExistenceCallback {
        /**
         * Code passed to onQueryFailed for every failure other than an invalid device id.
         */
        int DEFAULT_ERROR_CODE = 3;
        void onExistenceResult(String directory, boolean existed);

        void onQueryFailed(String directory, int errorCode, Object errorRaw);
    }

    /**
     * Lets the caller add parameters that travel in the extras list of each upload, separate from
     * the fixed form parameters.
     */
    public interface UploadParamsFiller {
        void fillExtraParams(List<NameValuePair> params);
    }

    public static final String EMPTY = "";
    private static final boolean debug = true;
    /**
     * Used when no filler is set or a null one is given; it adds nothing and logs an error on
     * every upload.
     */
    private static final UploadParamsFiller DEFAULT_PARAMS_FILLER = new UploadParamsFiller() {
        @Override
        public void fillExtraParams(List<NameValuePair> params) {
            BackupLogger.logError("Fill extra is called on default OnUploadParams");
        }
    };
    /**
     * Both the constructor and restart look up the upload thread's handler by this name.
     */
    private static final String THREAD_NAME = "UploadThread";

    private String deviceId;
    /**
     * Requests whose onStart has run and which have not yet finished; they are used for the
     * duplicate-path check and for cancelling.
     */
    private ArrayList<FileUploadRequest> uploadingTasks = new ArrayList<FileUploadRequest>();
    /**
     * Requests handed to the executor whose onStart has not run yet; onStart moves them into
     * uploadingTasks.
     */
    private LinkedList<FileUploadRequest> waitingTasks = new LinkedList<FileUploadRequest>();
    /**
     * Bytes sent so far for each in-flight file, keyed by path. reportBytes adds these to
     * completedBytes to report the running total.
     */
    private HashMap<String, Long> progressMap = new HashMap<String, Long>();
    /**
     * Sum of on-disk lengths of files whose upload returned a response, counted whether or not the
     * response counted as success.
     */
    private long completedBytes = 0L;
    private int successCount = 0;
    private int failCount = 0;
    private final HashLookup fileChecker;
    private ByteCountListener progressListener;
    /**
     * A concurrent deque, because uploadFile adds to it on the caller's thread while finishing
     * tasks poll it on the upload thread.
     */
    private Queue<UploadTask> pendingQueue = new LinkedBlockingDeque<UploadTask>();
    /**
     * Counts tasks that have been posted and whose slot is not yet released. It goes up only in
     * postTask and down when a task finishes, is skipped or loses Wi-Fi.
     */
    private AtomicInteger runningCount = new AtomicInteger(0);
    /**
     * Volatile because it may be set from any thread, while startUpload reads it on the upload
     * thread for each new request.
     */
    private volatile String serverUrl;
    private UploadParamsFiller paramsFiller = DEFAULT_PARAMS_FILLER;
    private final ExecutorService executor;
    private final int maxThreads;
    private Handler uploadHandler;
    /**
     * Volatile so that a cancel made on any thread is seen at once by uploadFile, pollTask and
     * postTask before the cleanup runnable runs.
     */
    private volatile boolean cancelled;

    /**
     * A missing id or url is only logged; the manager is still built and uploads then send "NoId"
     * as the id.
     */
    public UploadManager(String uploadUrl, String deviceId, HashLookup checker, int threads) {
        serverUrl = uploadUrl;
        this.deviceId = deviceId;
        if (CollectionUtils.isEmpty(deviceId)
                || CollectionUtils.isEmpty(uploadUrl)) {
            BackupLogger.logError("input illegal id {}, url {}.", deviceId, uploadUrl);
        }
        uploadHandler = HandlerManager.getThreadHandler(THREAD_NAME);
        // The thread count is clamped to at least one, e.g. 0 or -2 gives a single worker, and the
        // fixed pool is sized to match.
        maxThreads = Math.max(1, threads);
        executor = Executors.newFixedThreadPool(maxThreads);
        fileChecker = checker;
        BackupLogger.logDebug("backup upload url is {}, device name {}, id {}, threads num {}",
                serverUrl, DeviceNameUtils.getDeviceModelName(), deviceId, maxThreads);
    }

    public void setParamsFiller(UploadParamsFiller filler) {
        // Passing null restores the default filler.
        this.paramsFiller = filler == null ? DEFAULT_PARAMS_FILLER : filler;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
        BackupLogger.logDebug("update upload ulr to {}", serverUrl);
    }

    public void setProgressListener(ByteCountListener listener) {
        progressListener = listener;
    }

    /**
     * Clears lists, counters and the queue on the upload thread, which is where UploadTask.run and
     * the result callbacks use those collections.
     */
    public void resetAsync() {
        uploadHandler.post(new Runnable() {
            @Override
            public void run() {
                clearState();
            }
        });
    }

    /**
     * On ERROR_DATACENTER_INVALID_DEVICE_ID the failure is logged as well before the callback gets
     * the error.
     */
    public static void queryBackupDirectory(String deviceId, final BackupDirectoryCallback callback) {
        // An empty id fails at once with a missing-parameter error and makes no router request.
        if (CollectionUtils.isEmpty(deviceId)) {
            BackupLogger.logError("app device id is invalid");
            callback.onError(RouterError.ERROR_DATACENTER_MISSING_PARAMETER);
            return;
        }

        BackupApi.getBackupDirectory(deviceId, new TypedCallback<BackupDefinitions.BackupDirectory>() {
            @Override
            public void onSuccess(BackupDefinitions.BackupDirectory directory) {
                callback.onDirectory(directory.path, directory.name);
            }

            @Override
            public void onFailure(RouterError error) {
                if (error == RouterError.ERROR_DATACENTER_INVALID_DEVICE_ID) {
                    RouterLog.warn("invalid device Id when query backup directory");
                    callback.onError(error);
                } else {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * Reports through the callback whether the given directory exists on the router for this
     * device.
     */
    public static void queryDirectoryExistence(String deviceId, final String directory,
            final BackupExistenceCallback callback) {
        BackupApi.getBackupDirectoryExistence(deviceId, directory,
                new TypedCallback<BackupDefinitions.BackupDirectoryExistence>() {
            @Override
            public void onSuccess(BackupDefinitions.BackupDirectoryExistence o) {
                callback.onExistenceResult(directory, o.exist);
            }

            @Override
            public void onFailure(RouterError error) {
                BackupLogger.logError("queryIfDirectoryOnRouterExisted, error {}", error);
                // An invalid device id is reported as the directory not existing; every other
                // error goes to onQueryFailed with DEFAULT_ERROR_CODE and the raw error.
                if (error == RouterError.ERROR_DATACENTER_INVALID_DEVICE_ID) {
                    callback.onExistenceResult(directory, false);
                } else {
                    callback.onQueryFailed(directory, BackupExistenceCallback.DEFAULT_ERROR_CODE, error);
                }
            }
        });
    }

    /**
     * Runs queryExistedHashes with this manager's device id.
     */
    public void checkDuplicates(List<String> hashes, HashCheckCallback callback,
            Handler callbackHandler) {
        queryExistedHashes(deviceId, hashes, callback, callbackHandler);
    }

    /**
     * Sends the hashes to the router in batches and reports those not found there. The result goes
     * through callbackHandler when one is given, while errors are always delivered on the thread
     * that reports them.
     */
    public static void queryExistedHashes(String deviceId, final List<String> hashes,
            final HashCheckCallback callback, final Handler callbackHandler) {
        BackupLogger.logDebug("to query if existed on router {}", CollectionUtils.size(hashes));
        HashDuplicateChecker checker = new HashDuplicateChecker(deviceId, hashes, new HashCheckCallback() {
            @Override
            public void onChecked(List<String> originalHashList, List<String> hashNotRepeated) {
                BackupLogger.logDebug("query duplicated : original hashes num {}, un-uploaded num {}",
                        CollectionUtils.size(hashes), CollectionUtils.size(hashNotRepeated));
                if (callbackHandler == null) {
                    callback.onChecked(originalHashList, hashNotRepeated);
                } else {
                    callbackHandler.post(new Runnable() {
                        @Override
                        public void run() { callback.onChecked(originalHashList, hashNotRepeated); }
                    });
                }
            }

            @Override
            public void onError(RouterError error) {
                BackupLogger.logError("failed to query file hash dup {}", error);
                callback.onError(error);
            }
        });
        // Starts the first batch; each later batch is started from the previous batch's success
        // callback.
        checker.queryNextBatch();
    }

    /**
     * @param file
     *      file path
     * @param includeCount
     *      if set backup count to server
     * @param backupCount
     *      the backup count sent to the server; if not positive, {@link #successCount} is used
     * @param listener
     *      upload listener
     * @param callbackHandler
     *      if you set null, it will be invoked in upload thread
     */
    public void uploadFile(String file, boolean includeCount, int backupCount,
            UploadListener listener, Handler callbackHandler) {
        // After cancelTasks, new uploads are dropped without any listener call until restart runs.
        if (cancelled) {
            BackupLogger.logDebug("uploadFile : upload cancelled.");
            return;
        }
        UploadTask task = new UploadTask(file, callbackHandler, listener, includeCount, backupCount);
        // Takes a slot when one is free. For example, with maxThreads 2 the third call while two
        // run is queued and posted once finishTask releases a slot.
        if (runningCount.get() < maxThreads) {
            BackupLogger.logDebug("post upload task");
            postTask(task);
        } else {
            BackupLogger.logDebug("queue upload task");
            pendingQueue.add(task);
            // Checks again after queuing, because a slot may have been freed between the first
            // check and the add; without this the task could wait until another upload finished.
            if (runningCount.get() < maxThreads) {
                postTask(pollTask());
            }
        }
    }

    /**
     * Linear scan of both lists by path. Tasks still in pendingQueue are not checked, so
     * duplicates are caught only once the earlier copy has reached the executor.
     */
    private boolean isTaskPending(String filePath) {
        for (FileUploadRequest task : uploadingTasks) {
            if (task.getFilePath().equals(filePath)) {
                return true;
            }
        }

        for (FileUploadRequest task : waitingTasks) {
            if (task.getFilePath().equals(filePath)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Runs on the upload thread from UploadTask.run. It builds the result handler and form
     * parameters, then submits the request to the executor.
     */
    private void startUpload(final String filePath, boolean includeCount, final int backupCount,
            final UploadListener listener, final Handler callbackHandler) {
        if (cancelled) {
            BackupLogger.logDebug("innerUpload : upload cancelled");
            return;
        }
        // Progress calls between byte reports; the countdown is checked before it is decremented,
        // so the total is reported on every sixth progress call.
        final int REPORT_INTERVAL = 5;
        // The handler is bound to the upload thread's looper, so all callbacks below run on the
        // same thread as UploadTask.run and touch the lists without locks.
        TaskResultHandler taskHandler = new TaskResultHandler(uploadHandler) {
            private int progressCountdown = REPORT_INTERVAL;
            @Override
            protected void onStart() {
                FileUploadRequest uploadTask = getTask();
                // getTask is null until setTask runs; a cancelled task makes no listener call. Only
                // cancelTasks cancels, and its clearState already freed every slot.
                if (uploadTask != null && uploadTask.isCancelled()) {
                    BackupLogger.logDebug("task cancelled");
                    return;
                }
                // Without Wi-Fi the task frees its slot, lets the next pending task start and
                // reports a WifiNotConnectedException instead of onStart.
                if (!NetworkUtils.isWifiConnected(XMRouterApplication.sContext)) {
                    BackupLogger.logDebug("task cancelled for not wifi network");
                    runningCount.decrementAndGet();
                    waitingTasks.remove(task);
                    postTask(pollTask());
                    if (callbackHandler == null) {
                        listener.onFailure(new WifiNotConnectedException("Not wifi network"));
                    } else {
                        callbackHandler.post(new Runnable() {
                            @Override
                            public void run() { listener.onFailure(new WifiNotConnectedException("Not wifi network")); }
                        });
                    }
                    return;
                }
                waitingTasks.remove(task);
                uploadingTasks.add(task);
                // Registers the file at zero bytes so reportBytes counts it from the start.
                progressMap.put(filePath, 0L);
                if (callbackHandler == null) {
                    listener.onStart();
                } else {
                    callbackHandler.post(new Runnable() {
                        @Override
                        public void run() { listener.onStart(); }
                    });
                }
            }

            @Override
            protected void onProgress(final long progress, final long total,
                    final int speedBps, final String s) {
                if (callbackHandler == null) {
                    listener.onProgress(progress, total, speedBps, s);
                } else {
                    callbackHandler.post(new Runnable() {
                        @Override
                        public void run() { listener.onProgress(progress, total, speedBps, s); }
                    });
                }
                // Records the latest byte count for this file; it is overwritten on each call, not
                // added.
                progressMap.put(filePath, progress);
                if (progressCountdown-- <= 0) {
                    progressCountdown = REPORT_INTERVAL;
                    reportBytes();
                }
            }

            // Total equals completed bytes plus every in-flight count, e.g. 1000 completed and two
            // files at 200 and 300 give 1500.
            private void reportBytes() {
                ByteCountListener listener = progressListener;
                if (listener != null) {
                    long totalBytes = completedBytes;
                    for (Map.Entry<String, Long> entry : progressMap.entrySet()) {
                        totalBytes += entry.getValue();
                    }
                    listener.onBytes(totalBytes);
                }
            }

            @Override
            protected void onResult(final String response) {
                FileUploadRequest uploadTask = getTask();
                if (uploadTask != null && uploadTask.isCancelled()) {
                    BackupLogger.logDebug("task cancelled");
                    return;
                }
                // The file's full on-disk length moves from the in-flight map into completedBytes,
                // so the total does not count it twice.
                completedBytes += new File(filePath).length();
                progressMap.remove(filePath);
                // A response counts as success only when fileChecker reports the index given by
                // indexOf for it as available; in both cases the listener below receives onSuccess
                // with the raw response.
                if (checkUploaded(response)) {
                    successCount++;
                    BackupLogger.logDebug("uploaded success {}, file {}", successCount, filePath);
                } else {
                    failCount++;
                    BackupLogger.logWarn("uploaded failed {}, file {}", failCount, filePath);
                }
                reportBytes();
                // Frees the slot before the listener hears of the result, so the next queued
                // upload is already posted.
                finishTask();

                if (callbackHandler == null) {
                    listener.onSuccess(response);
                } else {
                    callbackHandler.post(new Runnable() {
                        @Override
                        public void run() { listener.onSuccess(response); }
                    });
                }
            }

            @Override
            protected void onError(final Exception e) {
                BackupLogger.logWarn("UploadManager : backup onFail {}", e);
                failCount++;
                finishTask();

                if (callbackHandler == null) {
                    listener.onFailure(e);
                } else {
                    callbackHandler.post(new Runnable() {
                        @Override
                        public void run() { listener.onFailure(e); }
                    });
                }
            }

            // Releases the slot first so postTask's increment keeps runningCount exact. The next
            // task is only posted here, so it runs after this callback returns, by which time this
            // file is out of uploadingTasks and the duplicate check will not reject a retry of it.
            private void finishTask() {
                runningCount.decrementAndGet();
                UploadTask nextTask = pollTask();
                postTask(nextTask);
                uploadingTasks.remove(task);
                progressMap.remove(filePath);
                BackupLogger.logInfo("On upload end, suc count {}", successCount);
                ByteCountListener listener = progressListener;
                if (listener != null) {
                    // Reports the running success and failure counts after every finished task.
                    listener.onStepProgress(successCount, failCount);
                }
            }
        };
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        ArrayList<NameValuePair> extras = new ArrayList<NameValuePair>();
        paramsFiller.fillExtraParams(extras);
        // The file's modification time is sent in seconds, e.g. 1500000 ms becomes 1500. A
        // non-positive value is replaced by the current time.
        long lastModified = new File(filePath).lastModified();
        if (lastModified <= 0L) {
            BackupLogger.logError("{} last modified time is 0, regarded as newly created.", filePath);
            lastModified = System.currentTimeMillis();
        }
        params.add(new BasicNameValuePair("modifyTime",
                String.valueOf(TimeUnit.MILLISECONDS.toSeconds(lastModified))));
        // Fallback values keep every request complete: "NoId" for an empty device id and "My" for
        // an empty model name.
        String id = CollectionUtils.isEmpty(deviceId) ? "NoId" : deviceId;
        params.add(new BasicNameValuePair("id", id));
        params.add(new BasicNameValuePair("backupType", "auto"));
        String backupDeviceName = DeviceNameUtils.getDeviceModelName();
        if (CollectionUtils.isEmpty(backupDeviceName)) {
            backupDeviceName = "My";
        }
        params.add(new BasicNameValuePair("deviceName", backupDeviceName));
        if (includeCount) {
            // A non-positive backupCount falls back to the success count, e.g. backupCount 0 after
            // 7 successful uploads sends "7".
            int count = backupCount <= 0 ? successCount : backupCount;
            params.add(new BasicNameValuePair("backupCount", String.valueOf(count)));
        }

        FileUploadRequest task = new FileUploadRequest(filePath, serverUrl, extras, params, taskHandler);
        // The handler must hold the request before submission so the cancel checks in onStart and
        // onResult can see it.
        taskHandler.setTask(task);
        executor.submit(task, true);
        // Adding after submit still comes before onStart, because onStart runs on this same upload
        // thread only after the current runnable returns.
        waitingTasks.add(task);
        BackupLogger.logDebug("submit upload task for backup {}, device id {}, name {}",
                filePath, id, backupDeviceName);
    }

    /**
     * Returns null once cancelled so finishing tasks do not start queued work.
     */
    private UploadTask pollTask() {
        if (cancelled) {
            BackupLogger.logDebug("poll null for upload cancelled.");
            return null;
        }
        UploadTask task = pendingQueue.poll();
        if (task != null) {
            BackupLogger.logDebug("poll upload task");
        }
        return task;
    }

    /**
     * Null and cancelled tasks are ignored without touching runningCount, so callers may pass
     * pollTask's result directly.
     */
    private void postTask(UploadTask task) {
        if (task == null) {
            return;
        }
        if (cancelled) {
            BackupLogger.logDebug("do not post upload for cancelled.");
            return;
        }
        uploadHandler.post(task);
        runningCount.incrementAndGet();
    }

    private boolean checkUploaded(String uploadRes) {
        return fileChecker.isAvailable(fileChecker.indexOf(uploadRes));
    }

    public static interface CancelCallback {
        void onCancelled();
    }

    /**
     * Sets the flag at once on the caller's thread, then on the upload thread cancels every known
     * request, clears all state and calls cb there.
     */
    public void cancelTasks(final boolean wait4complete, final CancelCallback cb) {
        cancelled = true;
        uploadHandler.post(new Runnable() {
            @Override
            public void run() {
                // Set again on the upload thread because a restart posted earlier may have cleared
                // the flag before this runnable runs.
                cancelled = true;
                BackupLogger.logDebug("uploading tasks count {}", CollectionUtils.size(uploadingTasks));
                BackupLogger.logDebug("waiting tasks count {}", CollectionUtils.size(waitingTasks));
                for (FileUploadRequest uploadingTask : uploadingTasks) {
                    uploadingTask.cancel();
                }
                for (FileUploadRequest task : waitingTasks) {
                    task.cancel();
                }
                BackupLogger.logDebug("Cancel tasks, do not wait to complete.");
                clearState();
                if (cb != null) {
                    cb.onCancelled();
                }
            }
        });
    }

    /**
     * Also drops pendingQueue and sets runningCount to zero, so the next uploadFile after restart
     * can post at once.
     */
    private void clearState() {
        if (!waitingTasks.isEmpty()) {
            BackupLogger.logDebug("{} waiting tasks cleared", waitingTasks.size());
        }
        waitingTasks.clear();
        uploadingTasks.clear();
        progressMap.clear();
        completedBytes = 0;
        successCount = 0;
        failCount = 0;

        pendingQueue.clear();
        runningCount.set(0);
    }

    // Replaces the upload handler and accepts uploads again after a cancel
    public void restart() {
        uploadHandler.post(new Runnable() {
            @Override
            public void run() {
                uploadHandler = HandlerManager.getThreadHandler(THREAD_NAME);
                cancelled = false;
            }
        });
    }


    /**
     * onAlreadyUploading is sent when the same path is already submitted or uploading.
     */
    public static interface UploadListener {
        void onStart();
        void onProgress(long progress, long total, int bps, String info);
        void onFailure(Exception e);
        void onSuccess(String rsp);
        void onAlreadyUploading();
    }

    /**
     * Carries one uploadFile request until it runs on the upload thread, where it either rejects a
     * duplicate path or calls startUpload.
     */
    private class UploadTask implements Runnable {
        private String filePath;
        private Handler handler;
        private UploadListener listener;
        private boolean includeBackupCount;
        /** if includeBackupCount is true, then we will use it, otherwise ignored*/
        private int backupCount;

        /**
         * @param filePath backup file path
         * @param handler handle callbacks in this handler, can be null
         * @param listener upload state listener
         * @param backupCount the latest backup pic count instead of success count
         */
        public UploadTask(String filePath, final Handler handler,
                UploadListener listener, boolean includeBackupCount, int backupCount) {
            this.filePath = filePath;
            this.handler = handler;
            this.listener = listener;
            this.includeBackupCount = includeBackupCount;
            this.backupCount = backupCount;
        }

        @Override
        public void run() {
            if (isTaskPending(filePath)) {
                BackupLogger.logWarn("already uploading or in waiting list {}", filePath);
                // A rejected duplicate gives back its slot and starts the next pending task, as a
                // finished upload would.
                runningCount.decrementAndGet();
                postTask(pollTask());
                if (handler == null) {
                    listener.onAlreadyUploading();
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() { listener.onAlreadyUploading(); }
                    });
                }
            } else {
                BackupLogger.logDebug("start upload file {}", this.filePath);
                startUpload(this.filePath, includeBackupCount, backupCount, listener, handler);
            }
        }
    }

    /**
     * Binds the result callbacks to the given handler's looper and holds the request they belong
     * to.
     */
    private static class TaskResultHandler extends UploadResultHandler {

        protected FileUploadRequest task;

        public TaskResultHandler(Handler handler) {
            super(handler.getLooper());
        }

        public void setTask(FileUploadRequest task) {
            this.task = task;
        }

        public FileUploadRequest getTask() {
            return task;
        }
    }

    /**
     * Walks the hash list one batch per router call and acts as the callback for each call,
     * gathering the hashes the router reports.
     */
    private static class HashDuplicateChecker extends TypedCallback<BackupDefinitions.ExistedHashes> {
        private ArrayList<String> existedHashes = new ArrayList<String>();
        private List<String> pendingHashes = new ArrayList<String>();
        private List<String> allHashes = new ArrayList<String>();
        final String deviceId;
        final HashCheckCallback callback;

        HashDuplicateChecker(String deviceId, List<String> hashes, HashCheckCallback callback) {
            allHashes.addAll(hashes);
            this.deviceId = deviceId;
            pendingHashes.addAll(hashes);
            this.callback = callback;
        }

        public void queryNextBatch() {
            // Wi-Fi is checked before every batch; losing it ends the check through onFailure with
            // RouterError.NOT_XIAOQIANG.
            if (!WifiUtil.isWifiNetworkConnected(XMRouterApplication.sContext)) {
                RouterLog.warn("check file hash dup stopped for not wifi.");
                onFailure(RouterError.NOT_XIAOQIANG);
                return;
            }

            // onSuccess finishes the check itself when the last batch returns, so this branch is
            // reached only when the input list was empty, and then both lists passed are empty.
            if (pendingHashes.isEmpty()) {
                List<String> noDup = CollectionUtils.newArrayList();
                callback.onChecked(allHashes, noDup);
                return;
            }

            // Splits off up to one batch, e.g. 250 hashes with a limit of 100 go as 100, 100 and
            // 50.
            int limit = PagingFileLister.defaultBatchSize();
            ArrayList<String> hashes = new ArrayList<String>();
            if (pendingHashes.size() > limit) {
                hashes.addAll(pendingHashes.subList(0, limit));
                // Keeps the rest as a view of the earlier list; the next call either splits it
                // again or copies and clears it.
                pendingHashes = pendingHashes.subList(limit, pendingHashes.size());
            } else {
                hashes.addAll(pendingHashes);
                pendingHashes.clear();
            }
            BackupApi.getExistedFileHashes(hashes, deviceId, HashDuplicateChecker.this);
        }

        @Override
        public void onSuccess(BackupDefinitions.ExistedHashes obj) {
            if (CollectionUtils.isNotEmpty(obj.hashes)) {
                existedHashes.addAll(obj.hashes);
            }

            // After the last batch, every known hash minus those the router reported is the list
            // still to upload.
            if (pendingHashes.isEmpty()) {
                List<String> noDup = new ArrayList<String>();
                noDup.addAll(allHashes);
                noDup.removeAll(existedHashes);
                callback.onChecked(allHashes, noDup);
            } else {
                queryNextBatch();
            }
        }

        @Override
        public void onFailure(RouterError error) {
            callback.onError(error);
        }
    }
}
