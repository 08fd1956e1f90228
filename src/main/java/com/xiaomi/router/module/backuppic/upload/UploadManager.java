/*
 * Queues file uploads to a changeable URL, runs at most maxThreads at once, and reports per-file
 * events plus running byte and success/failure totals. Static helpers ask the router through
 * BackupApi for its backup directory, whether a directory exists, which file hashes it already
 * holds and whether backup is supported. uploadFile either claims a slot in runningCount or parks
 * an UploadRunnable in pendingRunnables. Each runnable runs on the upload handler's thread, where
 * innerUpload submits a TaggedUploadTask to the executor and follows it through a MyUploadHandler
 * on the same looper. Every finished, failed, refused or duplicate upload frees its slot and posts
 * the next pending runnable.
 */
package com.xiaomi.router.module.backuppic.upload;

import android.os.Handler;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BackupDefinitions;
import com.xiaomi.router.common.api.request.BaseRequestListener;
import com.xiaomi.router.common.api.util.api.BackupApi;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.network.upload.UploadResultHandler;
import com.xiaomi.router.common.network.upload.UploadTask;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.common.util.HandlerManager;
import com.xiaomi.router.common.util.HardwareUtils;
import com.xiaomi.router.common.util.NetworkUtils;
import com.xiaomi.router.common.util.WifiUtil;
import com.xiaomi.router.module.backuppic.OnBackupPermissionListener;
import com.xiaomi.router.module.backuppic.OnUploadManagerEnableListener;
import com.xiaomi.router.module.backuppic.exceptions.WifiNotConnectedException;
import com.xiaomi.router.module.backuppic.filelister.FileListPagingLister;
import com.xiaomi.router.backup.helpers.L;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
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
     * Used whenever no OnUploadParams is set or null is passed to setUploadParams. It adds no
     * header fields and logs an error, and innerUpload calls fillExtraParams for every upload, so
     * each upload without params logs once.
     */
    private static final OnUploadParams DEFAULT_PARAMS = new OnUploadParams() {
        @Override
        public void fillExtraParams(List<NameValuePair> params) {
            L.error("Fill extra is called on default OnUploadParams");
        }
    };

    /**
     * Its callbacks run on the looper of the given Handler. innerUpload passes the upload handler,
     * so the callbacks share the thread that changes the task lists and counters. currentTask lets
     * the callbacks move or remove that exact task.
     */
    private static class MyUploadHandler extends UploadResultHandler {
        protected TaggedUploadTask currentTask;

        public MyUploadHandler(Handler handler) {
            super(handler.getLooper());
        }

        public void setCurrentTask(TaggedUploadTask task) {
            currentTask = task;
        }

        public TaggedUploadTask getCurrentTask() {
            return currentTask;
        }
    }

    /**
     * Each event is called directly when uploadFile got no Handler, or posted to that Handler
     * otherwise. onDuplicate replaces every other event for a path already queued or uploading,
     * and onSuccess also receives responses that the parser counts as failures.
     */
    public interface OnUploadCallback {

        void onStart();

        void onProgress(long current, long total, int percent, String currentBackup);

        void onFailure(Exception e);

        void onSuccess(String response);

        void onDuplicate();
    }

    public interface OnUploadParams {
        /**
         * Extra params, if any, must be added to this list.
         */
        void fillExtraParams(List<NameValuePair> params);
    }

    public interface OnUploadedStatusListener {
        void onResult(List<String> originalHashes, List<String> unUploadedHashes);

        void onError(RouterError error);
    }

    public interface OnQueryLocationOnRouterListener {
        void onResult(String path, String name);

        void onError(RouterError error);
    }

    public interface OnQueryDirectoryOnRouterExistedListener {
        void onResult(String path, boolean existed);

        /**
         * @param reason the error, e.g. a RouterError
         */
        void onError(String path, int errorType, Object reason);
    }

    /**
     * Holds one uploadFile request until it runs on the upload thread. It exists only after a slot
     * was claimed for it or it was queued, so run must end either in innerUpload or in giving the
     * slot back.
     */
    private final static class UploadRunnable implements Runnable {

        private String filePath;
        private boolean reportCount;
        private int backupCount;
        private Handler callbackHandler;
        OnUploadCallback callback;
        final UploadManager manager;

        public UploadRunnable(UploadManager uploadManager, String filePath, Handler handler, OnUploadCallback callback,
                              boolean reportCount, int backupCount) {
            manager = uploadManager;
            this.filePath = filePath;
            this.callbackHandler = handler;
            this.callback = callback;
            this.reportCount = reportCount;
            this.backupCount = backupCount;
        }

        @Override
        public void run() {
            // A path already in uploadingTasks or waitingTasks is not sent twice: this runnable's
            // slot is returned, the next pending runnable takes its place, and the caller only
            // hears onDuplicate.
            if (manager.isInProgress(filePath)) {
                L.warn("already uploading or in waiting list {}", filePath);
                manager.runningCount.decrementAndGet();
                manager.postRunnable(manager.pollRunnable());
                if (callbackHandler == null) {
                    callback.onDuplicate();
                } else {
                    callbackHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDuplicate();
                        }
                    });
                }
            } else {
                L.info("start upload file {}", filePath);
                manager.innerUpload(filePath, reportCount, backupCount, callback, callbackHandler);
            }
        }
    }

    /**
     * Set at once by stop on the caller's thread and cleared only by restart on the upload thread.
     * It is volatile because uploadFile, pollRunnable and postRunnable read it from whatever
     * thread calls them.
     */
    volatile boolean cancelled;
    OnUploadQuantityListener quantityListener;
    ArrayList<TaggedUploadTask> uploadingTasks = new ArrayList<TaggedUploadTask>();
    LinkedList<TaggedUploadTask> waitingTasks = new LinkedList<TaggedUploadTask>();
    /**
     * Bytes sent so far per in-flight path. The running total adds them to completedBytes, and an
     * entry is dropped once the file's full length moves into completedBytes.
     */
    HashMap<String, Long> bytesByPath = new HashMap<String, Long>();
    long completedBytes = 0;
    int successCount = 0;
    int failCount = 0;
    /**
     * Runnables waiting for a free slot, in arrival order. uploadFile may add from any thread
     * while the upload thread polls.
     */
    private Queue<UploadRunnable> pendingRunnables = new LinkedBlockingDeque<UploadRunnable>();
    /**
     * Slots in use. postRunnable raises it on each post, and it is lowered when an upload ends,
     * fails, is refused for lack of Wi-Fi or turns out to be a duplicate. clearQueues sets it back
     * to 0.
     */
    AtomicInteger runningCount = new AtomicInteger(0);
    private OnUploadParams uploadParams = DEFAULT_PARAMS;
    /**
     * A URL changed by updateUploadUrl is used by the next innerUpload. Tasks already built keep
     * the URL they were given.
     */
    private volatile String uploadUrl;
    private final ResponseParser responseParser;
    private String deviceId;
    Handler uploadHandler;
    private final ExecutorService executor;
    private final int maxThreads;

    public UploadManager(String uploadUrl, String appDeviceId, ResponseParser parser, int maxThreads) {
        this.uploadUrl = uploadUrl;

        deviceId = appDeviceId;

        // An empty id or URL is only logged and construction goes on. innerUpload later sends
        // "NoId" in place of an empty id.
        if (ContainerUtil.isEmpty(deviceId) || ContainerUtil.isEmpty(uploadUrl)) {
            L.error("input illegal id {}, url {}.", deviceId, uploadUrl);
        }

        uploadHandler = HandlerManager.getUploadHandler("UploadThread");

        // A value below 1 is raised to 1, e.g. 0 or -3 gives one pool thread. The same number caps
        // runningCount in uploadFile.
        this.maxThreads = Math.max(1, maxThreads);
        executor = Executors.newFixedThreadPool(this.maxThreads);

        responseParser = parser;

        L.info("backup upload url is {}, device name {}, id {}, threads num {}", uploadUrl, HardwareUtils.getDeviceName(), appDeviceId, this.maxThreads);
    }

    public void setUploadParams(OnUploadParams params) {
        this.uploadParams = params == null ? DEFAULT_PARAMS : params;
    }

    public void updateUploadUrl(String url) {
        uploadUrl = url;
        L.info("update upload ulr to {}", url);
    }

    public void setQuantityListener(OnUploadQuantityListener listener) {
        quantityListener = listener;
    }

    public void reset() {
        // Runs on the upload thread behind anything already posted there. It clears queues and
        // counters but cancels no running task.
        uploadHandler.post(new Runnable() {
            @Override
            public void run() {
                clearQueues();
            }
        });
    }

    public static void queryLocationOnRouter(String deviceId, final OnQueryLocationOnRouterListener listener) {
        // With an empty device id the listener gets the error at once on the calling thread;
        // otherwise the answer arrives later through BackupApi's listener.
        if (ContainerUtil.isEmpty(deviceId)) {
            L.error("app device id is invalid");
            listener.onError(RouterError.ERROR_DATACENTER_MISSING_PARAMETER);
        } else {
            BackupApi.getBackupDirectories(deviceId, new BaseRequestListener<BackupDefinitions.BackupDirectory>() {
                @Override
                public void onSuccess(BackupDefinitions.BackupDirectory backupDirectory) {
                    listener.onResult(backupDirectory.path, backupDirectory.name);
                }

                @Override
                public void onFailure(RouterError routerError) {
                    // An invalid device id is logged as well before the listener gets the error.
                    if (routerError == RouterError.ERROR_DATACENTER_INVALID_DEVICE_ID) {
                        MyLog.error("invalid device Id when query backup directory");
                        listener.onError(routerError);
                    } else {
                        listener.onError(routerError);
                    }
                }
            });
        }
    }

    public static void queryDirectoryOnRouterExisted(String deviceId, final String directory, final OnQueryDirectoryOnRouterExistedListener listener) {
        BackupApi.getBackupDirectoryExistence(deviceId, directory, new BaseRequestListener<BackupDefinitions.BackupDirectoryExistence>() {
            @Override
            public void onSuccess(BackupDefinitions.BackupDirectoryExistence directoryExist) {
                listener.onResult(directory, directoryExist.exist);
            }

            @Override
            public void onFailure(RouterError routerError) {
                L.error("queryIfDirectoryOnRouterExisted, error {}", routerError);
                // An invalid device id is reported as a normal result saying the directory does
                // not exist. Every other error goes to onError with errorType 3 and the
                // RouterError as reason.
                if (routerError == RouterError.ERROR_DATACENTER_INVALID_DEVICE_ID) {
                    listener.onResult(directory, false);
                } else {
                    listener.onError(directory, 3, routerError);
                }
            }
        });
    }

    /**
     * Asks the router which hashes it already holds, one batch per request, and is itself the
     * listener of each request. Each onSuccess collects that batch's answer and sends the next
     * batch until pendingHashes runs out, then reports. Any failure ends the chain at once with
     * that error.
     */
    static class OnQueryHashExistedListener extends BaseRequestListener<BackupDefinitions.ExistedHashes> {

        final OnUploadedStatusListener listener;
        private ArrayList<String> existedHashes = new ArrayList<String>();
        private List<String> pendingHashes = new ArrayList<String>();
        private List<String> allHashes = new ArrayList<String>();
        final String deviceId;

        OnQueryHashExistedListener(String deviceId, List<String> hashes, OnUploadedStatusListener listener) {
            // The given list is copied into allHashes and pendingHashes, so later changes to it
            // have no effect. allHashes stays whole for the result, while pendingHashes shrinks as
            // batches go out.
            allHashes.addAll(hashes);
            this.deviceId = deviceId;
            pendingHashes.addAll(hashes);
            this.listener = listener;
        }

        public void queryNextBatch() {
            // Wi-Fi is checked before every batch, so losing it midway fails the whole query
            // through onFailure.
            if (!WifiUtil.isWifiConnected(XMRouterApplication.instance)) {
                MyLog.error("check file hash dup stopped for not wifi.");

                onFailure(RouterError.NOT_XIAOQIANG);
            } else if (pendingHashes.isEmpty()) {
                // Reached only when the first call finds no hashes, because onSuccess sends
                // another batch only while hashes remain. The listener then gets two empty lists.
                listener.onResult(allHashes, ContainerUtil.<String>newArrayList());
            } else {
                // Batch size comes from this call; e.g. 250 hashes with a size of 100 go out as
                // 100, 100 and 50.
                int MAX_SIZE = FileListPagingLister.getForbiddenCode();
                ArrayList<String> nextList = new ArrayList<String>();
                if (pendingHashes.size() > MAX_SIZE) {
                    nextList.addAll(pendingHashes.subList(0, MAX_SIZE));
                    // pendingHashes becomes a view of the remaining tail, and the clear in the
                    // else branch later empties that view.
                    pendingHashes = pendingHashes.subList(MAX_SIZE, pendingHashes.size());
                } else {
                    nextList.addAll(pendingHashes);
                    pendingHashes.clear();
                }
                BackupApi.checkExistedFileHashes(nextList, deviceId, this);
            }
        }

        @Override
        public void onSuccess(BackupDefinitions.ExistedHashes existedHashes1) {
            // Only non-empty answers are added; answers from all batches accumulate here.
            if (ContainerUtil.isNotEmpty(existedHashes1.hashes)) {
                existedHashes.addAll(existedHashes1.hashes);
            }

            if (pendingHashes.isEmpty()) {
                // e.g. allHashes [a, b, c] with b reported as existing gives un-uploaded [a, c].
                // removeAll also drops repeated copies of an existing hash.
                ArrayList<String> result = new ArrayList<String>();
                result.addAll(allHashes);
                result.removeAll(existedHashes);
                listener.onResult(allHashes, result);
            } else {
                queryNextBatch();
            }
        }

        @Override
        public void onFailure(RouterError routerError) {
            listener.onError(routerError);
        }
    }

    public void queryUploadedStatus(List<String> hashes, OnUploadedStatusListener listener, Handler handler) {
        queryUploadedStatus(deviceId, hashes, listener, handler);
    }

    public static void queryUploadedStatus(String deviceId, final List<String> hashes, final OnUploadedStatusListener outerListener, final Handler handler) {
        L.info("to query if existed on router {}", ContainerUtil.size(hashes));

        // Wraps outerListener. Results are posted to handler when one is given, or called on the
        // thread delivering the answer when it is null. Errors always go straight to outerListener
        // without posting.
        OnQueryHashExistedListener listener = new OnQueryHashExistedListener(deviceId, hashes, new OnUploadedStatusListener() {
            @Override
            public void onResult(final List<String> originalHashes, final List<String> unUploadedHashes) {
                L.info("query duplicated : original hashes num {}, un-uploaded num {}", ContainerUtil.size(hashes), ContainerUtil.size(unUploadedHashes));

                if (handler == null) {
                    outerListener.onResult(originalHashes, unUploadedHashes);
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            outerListener.onResult(originalHashes, unUploadedHashes);
                        }
                    });
                }
            }

            @Override
            public void onError(RouterError error) {
                L.error("failed to query file hash dup {}", error);
                outerListener.onError(error);
            }
        });

        listener.queryNextBatch();
    }

    public void uploadFile(String filePath, boolean reportCount, int backupCount, OnUploadCallback callback, Handler handler) {
        // A request made after stop is dropped with no callback at all.
        if (cancelled) {
            L.info("uploadFile : upload cancelled.");
            return;
        }

        UploadRunnable uploadRunnable = new UploadRunnable(this, filePath, handler, callback, reportCount, backupCount);

        // Below the limit the runnable is posted at once and its slot claimed; e.g. with
        // maxThreads 2 and runningCount 1 it posts and the count becomes 2.
        if (runningCount.get() < maxThreads) {
            L.info("post upload task");
            postRunnable(uploadRunnable);
        } else {
            L.info("queue upload task");
            pendingRunnables.add(uploadRunnable);
            // Checked again after queueing because a slot may have been freed between the first
            // check and the add. Without this, the queued runnable could wait with no running
            // upload left to poll it.
            if (runningCount.get() < maxThreads) {
                postRunnable(pollRunnable());
            }
        }
    }

    final boolean isInProgress(String filePath) {
        // Returns true when any uploading or waiting task's getUrl equals filePath. Both lists are
        // read without locking; the caller is UploadRunnable.run on the upload thread.
        Iterator<TaggedUploadTask> iter = uploadingTasks.iterator();
        while (iter.hasNext()) {
            if (iter.next().getUrl().equals(filePath)) {
                return true;
            }
        }

        Iterator<TaggedUploadTask> iter2 = waitingTasks.iterator();
        while (iter2.hasNext()) {
            if (iter2.next().getUrl().equals(filePath)) {
                return true;
            }
        }

        return false;
    }

    // REQUIRE : should be in upload thread
    final void innerUpload(final String filePath, boolean reportCount, int backupCount, final OnUploadCallback callback, final Handler callbackHandler) {
        // Once stop has begun this returns with no callback; the slot count is reset to 0 by
        // stop's clearQueues.
        if (cancelled) {
            L.info("innerUpload : upload cancelled");
            return;
        }

        MyUploadHandler handler = new MyUploadHandler(uploadHandler) {
            private int progressCountdown = 5;

            @Override
            protected void onStart() {
                TaggedUploadTask task = getCurrentTask();
                if (task != null && task.isCancelled()) {
                    L.info("task cancelled");

                    // Only stop cancels tasks, and its clearQueues already freed every slot, so
                    // nothing is decremented or polled here, and no callback is made.
                } else if (!NetworkUtils.isWifiNetwork(XMRouterApplication.instance)) {
                    L.info("task cancelled for not wifi network");

                    // A refused upload returns its slot, leaves waitingTasks and starts the next
                    // pending runnable before the caller hears of the failure.
                    runningCount.decrementAndGet();
                    waitingTasks.remove(getCurrentTask());
                    postRunnable(pollRunnable());

                    if (callbackHandler == null) {
                        callback.onFailure(new WifiNotConnectedException("Not wifi network"));
                    } else {
                        callbackHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(new WifiNotConnectedException("Not wifi network"));
                            }
                        });
                    }
                } else {
                    // Moves the task from waiting to uploading and starts its byte count at 0, so
                    // the running total includes it from now on.
                    waitingTasks.remove(getCurrentTask());
                    uploadingTasks.add(getCurrentTask());

                    bytesByPath.put(filePath, 0L);
                    if (callbackHandler == null) {
                        callback.onStart();
                    } else {
                        callbackHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onStart();
                            }
                        });
                    }
                }
            }

            @Override
            protected void onProgress(final long current, final long total, final int percent, final String url) {
                if (callbackHandler == null) {
                    callback.onProgress(current, total, percent, url);
                } else {
                    callbackHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onProgress(current, total, percent, url);
                        }
                    });
                }

                // Replaces the previous value for this path rather than adding to it.
                bytesByPath.put(filePath, current);

                // report the total bytes only every few progress updates
                if (progressCountdown-- <= 0) {
                    progressCountdown = 5;
                    notifyQuantityChanged();
                }
            }

            private void notifyQuantityChanged() {
                OnUploadQuantityListener listener = quantityListener;
                if (listener != null) {
                    // e.g. 1000 completed bytes with 200 and 300 in flight reports 1500.
                    long currentTotal = completedBytes;
                    for (Map.Entry<String, Long> entry : bytesByPath.entrySet()) {
                        currentTotal += entry.getValue();
                    }
                    listener.onBytesUploaded(currentTotal);
                }
            }

            @Override
            protected void onResult(final String s) {
                TaggedUploadTask task = getCurrentTask();
                // A task cancelled by stop is ignored here, since stop's clearQueues already reset
                // the lists and counters.
                if (task != null && task.isCancelled()) {
                    L.info("task cancelled");
                } else {
                    File bakFile = new File(filePath);
                    // Counts the file's length on disk, not its last progress value. Dropping its
                    // in-flight entry keeps those bytes from being counted twice.
                    completedBytes += bakFile.length();
                    bytesByPath.remove(filePath);

                    // Success depends on the code that responseParser reads from the response, yet
                    // both outcomes reach the caller as onSuccess with the raw text.
                    if (isUploadSuccess(s)) {
                        successCount++;
                        L.info("uploaded success {}, file {}", successCount, filePath);
                    } else {
                        failCount++;
                        L.warn("uploaded failed {}, file {}", failCount, filePath);
                    }
                    notifyQuantityChanged();
                    finishUpload();
                    if (callbackHandler == null) {
                        callback.onSuccess(s);
                    } else {
                        callbackHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(s);
                            }
                        });
                    }
                }
            }

            @Override
            protected void onError(final Exception e) {
                // Every error counts as a failure, frees the slot and starts the next pending
                // upload before the caller is told.
                L.warn("UploadManager : backup onFail {}", e);
                failCount++;
                finishUpload();
                if (callbackHandler == null) {
                    callback.onFailure(e);
                } else {
                    callbackHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }
            }

            // Returns this upload's slot and at once posts the next pending runnable, which claims
            // a slot again in postRunnable. It then drops the task and its byte entry and reports
            // the counts.
            private void finishUpload() {
                runningCount.decrementAndGet();
                UploadRunnable next = pollRunnable();
                postRunnable(next);
                uploadingTasks.remove(getCurrentTask());

                bytesByPath.remove(filePath);

                L.debug("On upload end, suc count {}", successCount);

                OnUploadQuantityListener listener = quantityListener;
                if (listener != null) {
                    listener.onQuantityChanged(successCount, failCount);
                }
            }
        };

        List<NameValuePair> formFields = new ArrayList<NameValuePair>();

        // headerFields are filled only by uploadParams; both lists go to TaggedUploadTask.
        ArrayList<NameValuePair> headerFields = new ArrayList<NameValuePair>();

        uploadParams.fillExtraParams(headerFields);

        long modifyTime = new File(filePath).lastModified();

        // File.lastModified gives 0 when the time cannot be read, e.g. for a missing file, so the
        // current time is used instead.
        if (modifyTime <= 0) {
            L.error("{} last modified time is 0, regarded as newly created.", filePath);

            modifyTime = System.currentTimeMillis();
        }
        // Sent in whole seconds, truncated: 1999 ms becomes "1".
        formFields.add(new BasicNameValuePair("modifyTime", String.valueOf(TimeUnit.MILLISECONDS.toSeconds(modifyTime))));

        String id = ContainerUtil.isEmpty(deviceId) ? "NoId" : deviceId;
        formFields.add(new BasicNameValuePair("id", id));
        formFields.add(new BasicNameValuePair("backupType", "auto"));

        String deviceName = HardwareUtils.getDeviceName();
        if (ContainerUtil.isEmpty(deviceName)) {
            deviceName = "My";
        }
        formFields.add(new BasicNameValuePair("deviceName", deviceName));
        if (reportCount) {
            // With reportCount set, a count of 0 or less is replaced by this manager's success
            // count so far, e.g. 7 after seven successful uploads. Without reportCount no
            // backupCount field is sent.
            if (backupCount <= 0) {
                backupCount = successCount;
            }
            formFields.add(new BasicNameValuePair("backupCount", String.valueOf(backupCount)));
        }
        TaggedUploadTask task = new TaggedUploadTask(filePath, uploadUrl, headerFields, formFields, handler);
        handler.setCurrentTask(task);

        executor.submit(task, true);

        // onStart later moves the task to uploadingTasks or, without Wi-Fi, removes it.
        waitingTasks.add(task);

        L.info("submit upload task for backup {}, device id {}, name {}", filePath, id, deviceName);
    }

    final UploadRunnable pollRunnable() {
        // Returning null after stop means finishing uploads start nothing new. Otherwise this
        // gives the oldest pending runnable, or null when none wait.
        if (cancelled) {
            L.info("poll null for upload cancelled.");
            return null;
        }

        UploadRunnable next = pendingRunnables.poll();
        if (next != null) {
            L.info("poll upload task");
        }

        return next;
    }

    private void postRunnable(UploadRunnable uploadRunnable) {
        // Null is ignored, so callers can pass pollRunnable's result straight in. A slot is
        // claimed only when the runnable is actually posted.
        if (uploadRunnable != null) {
            if (cancelled) {
                L.info("do not post upload for cancelled.");
            } else {
                uploadHandler.post(uploadRunnable);
                runningCount.incrementAndGet();
            }
        }
    }

    final boolean isUploadSuccess(String result) {
        return responseParser.isSuccessCode(responseParser.parseResponseCode(result));
    }

    public void stop(final boolean cancelWaiting, final OnStopListener listener) {
        // Setting cancelled at once stops new requests and polls on any thread. The cancelling and
        // clearing run on the upload thread after everything posted before them, without waiting
        // for tasks to end, and listener is told on that thread.
        cancelled = true;
        uploadHandler.post(new Runnable() {
            @Override
            public void run() {
                cancelled = true;

                L.info("uploading tasks count {}", ContainerUtil.size(uploadingTasks));
                L.info("waiting tasks count {}", ContainerUtil.size(waitingTasks));

                for (TaggedUploadTask task : uploadingTasks) {
                    task.cancel();
                }

                for (UploadTask task : waitingTasks) {
                    task.cancel();
                }

                L.info("Cancel tasks, do not wait to complete.");
                clearQueues();

                if (listener != null) {
                    listener.onStopped();
                }
            }
        });
    }

    /**
     * Empties both task lists, the byte map and the pending runnables, zeroes the counters and
     * sets runningCount to 0, freeing every slot in one step.
     */
    final void clearQueues() {
        if (!waitingTasks.isEmpty()) {
            L.info("{} waiting tasks cleared", waitingTasks.size());
        }
        waitingTasks.clear();
        uploadingTasks.clear();
        bytesByPath.clear();
        completedBytes = 0;
        successCount = 0;
        failCount = 0;

        pendingRunnables.clear();
        runningCount.set(0);
    }

    public void restart() {
        // Posted on the same handler as stop's work, so it runs after that cleanup; until then
        // cancelled stays set and uploadFile still drops requests.
        uploadHandler.post(new Runnable() {
            @Override
            public void run() {
                uploadHandler = HandlerManager.getUploadHandler("UploadThread");
                cancelled = false;
            }
        });
    }

    public interface OnStopListener {
        void onStopped();
    }

    /**
     * Uploads run at most this many at a time when the router supports backup.
     */
    public static final int MAX_UPLOAD_COUNT = 2;

    /**
     * Asks the router for its backup storage. An answer means backup is enabled (MAX_UPLOAD_COUNT
     * uploads at a time); a missing data-center api means disabled; any other error means the
     * router settings could not be read. Both listeners are called on handler.
     */
    public static void checkBackupSupport(String appId, final OnBackupPermissionListener permissionListener,
                                          final OnUploadManagerEnableListener enableListener, final Handler handler) {
        L.info("check backup support for {}", appId);
        // handler is posted to on both paths, so it must not be null.
        BackupApi.getBackupStorageInfo(new BaseRequestListener<BackupDefinitions.BackupStorageInfo>() {
            @Override
            public void onSuccess(BackupDefinitions.BackupStorageInfo info) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        permissionListener.onEnabled();
                        enableListener.onEnabled(MAX_UPLOAD_COUNT);
                    }
                });
            }

            @Override
            public void onFailure(final RouterError routerError) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only a missing data-center API means disabled; the enable listener gets
                        // onFailed in either case.
                        if (routerError == RouterError.ERROR_DATACENTER_API_NOT_EXIST) {
                            permissionListener.onDisabled();
                        } else {
                            permissionListener.onLoadFailed(routerError.getCode());
                        }
                        enableListener.onFailed();
                    }
                });
            }
        });
    }
}
