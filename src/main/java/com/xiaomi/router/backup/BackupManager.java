/*
 * Drives a file backup: it takes queued file listers one at a time, filters out files already
 * uploaded, then hashes and uploads the rest through UploadManager. Each successful upload is
 * recorded in FileInfoManager, and progress and errors go to listeners on the main handler.
 * Listing and queue work is posted to a background handler named by handlerTag, while hash and
 * upload results arrive through callbacks from the two managers. startManager starts the first
 * lister, and each time remainingFiles empties, checkAppended moves on to the next queued lister.
 * When no lister is left, notifyTotalEnd posts onUploadFinished at most once until notifiedEnd is
 * reset. The stopped and engineIdle flags, guarded by stateLock, gate starting, and stopEngine
 * closes the database, stops uploads, then marks the engine idle again.
 */
package com.xiaomi.router.backup;

import android.content.Context;
import android.os.Handler;

import com.xiaomi.router.backup.filelister.FilesLister;
import com.xiaomi.router.backup.helpers.FileLengthCache;
import com.xiaomi.router.backup.helpers.FileUploadStatusCacheQuery;
import com.xiaomi.router.backup.helpers.L;
import com.xiaomi.router.backup.helpers.OnFilterDuplicatedListener;
import com.xiaomi.router.backup.upload.OnUploadQuantityListener;
import com.xiaomi.router.backup.upload.ResponseParser;
import com.xiaomi.router.backup.upload.UploadManager;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.utils.HandlerManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 备份引擎与控制器。
 * <p/>
 * 使用{@link UploadManager}进行文件上传和暂停。
 *
 */
public class BackupManager {

    /**
     * Receives backup failures. errorCode is a code mapped by responseParser, or 2 when the upload
     * request itself fails, or the filter's own code. data is the raw response or error message,
     * or null when the duplicate filter reports the error.
     */
    public interface OnErrorListener {

        public void onError(int errorCode, Object data);
    }

    public interface OnFileStatusListener {

        public void onFileStatusError(int errorCode);

        /**
         * dbId is the value of fileInfoManager.getDbPath() and files is the list that was queried.
         * duplicated is the filter's needUpload list with every pending-duplicate list appended to
         * it.
         */
        public void onFileStatusResult(boolean queryOnly, String dbId, List<String> files, List<String> duplicated);
    }

    public interface OnWorkDoneListener {

        /**
         * Called with the success flag from deleting all backup records in resetAndNotify.
         */
        public void onWorkDone(boolean isNotEmpty);
    }

    public interface OnStopBackupListener {

        /**
         * Posted to the main handler once stopped has been set; autoMode is true only when the
         * stop came from stopAuto.
         */
        public void onStopStarted(boolean autoMode);

        /**
         * Posted after the file info manager has closed, the upload manager has stopped and the
         * stopped flag has been cleared.
         */
        public void onStopCompleted(boolean autoMode);
    }

    /**
     * Every callback is posted to the main handler. This class always passes false for autoMode to
     * onListerStarted and onUploadFinished, and onFileUploaded fires when an upload starts, not
     * when it completes.
     */
    public interface OnUploadedStateChangedListener {

        public void onFileUploadResult(String filePath, String fileHash, boolean success);

        public void onFilesListed(List<String> files);

        /**
         * Receives the full list that was given to the filter, not only the files found to be
         * uploaded already.
         */
        public void onFilesDuplicated(List<String> files);

        public void onFileUploaded(String filePath, String fileHash);

        /**
         * total and totalBytes are the file count and cached size summed over every recorded and
         * queued lister, computed in recordLister.
         */
        public void onUploadProgress(int total, long totalBytes);

        public void onListerStarted(FilesLister lister, boolean autoMode);

        public void onUploadFinished(FilesLister lister, boolean autoMode);
    }

    /**
     * Used whenever no upload listener is set or null is passed to setUploadListener, so callbacks
     * can be made without null checks; only onUploadFinished does anything, and it logs a warning.
     */
    public static final OnUploadedStateChangedListener defaultListener = new OnUploadedStateChangedListener() {

        @Override
        public void onFileUploadResult(String path, String hash, boolean success) {

        }

        @Override
        public void onFileUploaded(String path, String hash) {

        }

        @Override
        public void onUploadProgress(int total, long totalBytes) {

        }

        @Override
        public void onFilesListed(List<String> files) {

        }

        @Override
        public void onFilesDuplicated(List<String> files) {

        }

        @Override
        public void onListerStarted(FilesLister lister, boolean autoMode) {

        }

        @Override
        public void onUploadFinished(FilesLister lister, boolean autoMode) {
            L.warn("default listener onUploadFinished");
        }

    };

    /**
     * 备份描述对象的数据库管理。
     */
    final FileInfoManager fileInfoManager;

    /**
     * Sends file contents; it is built with responseParser so each server reply is mapped to the
     * codes this class checks.
     */
    final UploadManager uploadManager;

    /**
     * Names the background handler that runs all posted listing, queue and reset work; stopEngine
     * quits it on a manual stop.
     */
    private String handlerTag = "BackupFacade";

    /**
     * Receives insertFileRecord results after a successful upload. It returns no handler and its
     * onResult does nothing, so the outcome of writing the record is not acted on.
     */
    private FileInfoManager.TaskResultReceiver<Object> resultReceiver = new FileInfoManager.TaskResultReceiver<Object>() {

        @Override
        public Handler getHandler() {
            // 不需要则直接返回null
            return null;
        }

        @Override
        public void onResult(boolean success, Object result) {
        }
    };

    /**
     * Guards engineIdle, stopped and stoppingAuto, which are read and written only while holding
     * it.
     */
    private final Object stateLock = new Object();

    /**
     * 若，备份已经中断运行，则返回true。
     */
    private boolean engineIdle = true;

    /**
     * 客户端主动切断引擎时返回true。
     */
    private boolean stopped = false;

    /**
     * 上传结果监听
     */
    OnUploadedStateChangedListener uploadListener = defaultListener;

    /**
     * 追加的文件清单队列，当前 file lister 结束后从队列里取。
     */
    final Queue<FilesLister> appendedListers = new LinkedList<>();
    /**
     * Holds the listers whose files have already been listed in this session. recordLister adds to
     * it and combines it with the appended queue to compute total file count and size; clearState
     * empties it.
     */
    private final Set<FilesLister> recordedListers = new HashSet<>();

    /**
     * Maps an uploaded file's path to other paths that are settled together with it. It is filled
     * from the duplicate filter and drained in decreaseRemainsAndNotify, where a successful upload
     * counts those paths and removes the entry.
     */
    final HashMap<String, List<String>> pendingDuplicates = new HashMap<>();

    /**
     * 侦听备份中的意外错误
     */
    OnErrorListener errorListener;

    /**
     * 标示当前上传的文件清单中还未上传的文件，包含未检查是否存在的文件
     */
    final HashSet<String> remainingFiles = new HashSet<>();

    /**
     * 已经上传的个数，清除状态时置0
     */
    AtomicInteger uploadedCount = new AtomicInteger(0);

    /**
     * 已经上传的文件的总大小
     */
    AtomicLong uploadedBytes = new AtomicLong(0);

    /**
     * Outer progress listener; it receives counts and bytes after notifyUploadCount and
     * notifyUploadBytes add in the already-uploaded totals.
     */
    private OnUploadQuantityListener quantityListener;
    /**
     * 用于解析上传结果
     */
    private ResponseParser responseParser = new ResponseParser() {

        @Override
        public int parseResultCode(String response) {
            int code;
            try {
                JSONObject json = new JSONObject(response);
                // A missing or non-numeric code yields Integer.MIN_VALUE, which is not a success
                // code and falls to the default branch below.
                code = json.optInt("code", Integer.MIN_VALUE);
                if (!isSuccessCode(code)) {
                    L.warn("failed to upload, response %s, code %d", response, code);
                    // Server failure codes are translated into this class's error codes, which
                    // later reach OnErrorListener; for example a reply of {"code":1040} returns 6
                    // and {"code":2} returns 4. None of the translated values is 0 or 1007, so a
                    // translated code never counts as success.
                    switch (code) {
                        case 1:
                        case 2:
                        case 6:
                            code = 4;
                            break;
                        case 1040:
                            code = 6;
                            break;
                        case 1064:
                            code = 3;
                            break;
                        case 1067:
                            code = 5;
                            break;
                        case 1074:
                            code = 7;
                            break;
                        default:
                            // Any unlisted failure code becomes Integer.MIN_VALUE, the same value
                            // a parse failure gives.
                            L.error("Unexpected server code for backup upload %d", code);
                            code = Integer.MIN_VALUE;
                            break;
                    }
                }
            } catch (JSONException e) {
                L.error("failed to parse backup upload response %s, %s", response, e);
                code = Integer.MIN_VALUE;
            }
            return code;
        }

        @Override
        public boolean isSuccessCode(int code) {
            // Both 0 and 1007 count as a successful upload; parseResultCode returns responses with
            // these codes unchanged.
            return code == 0 || code == 1007;
        }

    };
    /**
     * Written on the background handler when startEngine lists a lister, and read by main-thread
     * callbacks posted from checkAppended and notifyTotalEnd, hence volatile.
     */
    volatile FilesLister currentLister;
    /**
     * Set by stopAuto so that the stopEngine call that follows does not quit the background
     * handler; stopEngine always clears it again.
     */
    private boolean stoppingAuto;
    private OnStopBackupListener stopListener;
    /**
     * Supplies file sizes for totals and byte counts; the constructor substitutes a new
     * FileLengthCache when none is given.
     */
    private final FileLengthCache lengthCache;
    private final boolean autoMode;
    /**
     * Makes sure onUploadFinished is posted once per run. notifyTotalEnd sets it, and clearState
     * and startManager reset it.
     */
    AtomicBoolean notifiedEnd = new AtomicBoolean(false);
    /**
     * Filters out files already uploaded and keeps the uploaded marks that resetAndNotify clears.
     */
    FileUploadStatusCacheQuery statusQuery = new FileUploadStatusCacheQuery();

    /**
     * 备份引擎与控制器。
     *
     * @param autoMode  自动模式，此模式下没有更多文件清单时自动停止备份
     * @param dbId      数据库Id
     */
    public BackupManager(Context context, String deviceId, String dbId, String initialUrl, boolean autoMode,
                         FileLengthCache lengthCache, int threads) {
        this.autoMode = autoMode;
        L.info("DB ID %s, app Device Id %s", dbId, deviceId);
        // The database is only opened later, in startEngine.
        fileInfoManager = new FileInfoManager(context, dbId);
        uploadManager = new UploadManager(initialUrl, deviceId, responseParser, threads);
        this.lengthCache = lengthCache != null ? lengthCache : new FileLengthCache();
    }

    public void cancelUpload(String deviceId) {
        uploadManager.setUrl(deviceId);
    }

    public boolean isDbIdMatch(String dbId) {
        // A null id never matches, and the comparison is against getDbPath.
        boolean isSame = dbId != null && dbId.equals(fileInfoManager.getDbPath());
        if (!isSame) {
            L.info("Db id mismatch, current Db Id %s, input Id %s", fileInfoManager.getDbPath(), dbId);
        }
        return isSame;
    }

    public void setErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setStopListener(OnStopBackupListener listener) {
        this.stopListener = listener;
    }

    public void setQuantityListener(OnUploadQuantityListener listener) {
        this.quantityListener = listener;
    }

    public void setUploadListener(OnUploadedStateChangedListener listener) {
        uploadListener = listener != null ? listener : defaultListener;
    }

    /**
     * 设置上传参数
     */
    public void uploadWithParams(com.xiaomi.router.backup.upload.UploadManager$OnUploadParams params) {
        uploadManager.setUploadParams(params);
    }

    public FileLengthCache getLengthCache() {
        return lengthCache;
    }

    public boolean isAutoMode() {
        return autoMode;
    }

    public void clearAsync() {
        // Runs clearState on the background handler without waiting for it.
        HandlerManager.getThreadHandler(handlerTag).post(new Runnable() {

            @Override
            public void run() {
                clearState();
            }
        });
    }

    /**
     * Resets the lister queues, counters, pending tasks and upload manager between runs.
     * remainingFiles, pendingDuplicates and the stopped and idle flags are left as they are.
     */
    final void clearState() {
        synchronized (recordedListers) {
            recordedListers.clear();
        }
        synchronized (appendedListers) {
            appendedListers.clear();
        }
        uploadedCount.set(0);
        uploadedBytes.set(0);
        fileInfoManager.clearPendingTasks();
        uploadManager.reset();
        // Clearing notifiedEnd lets the next run post onUploadFinished again.
        notifiedEnd.set(false);
        L.info("BackupManager : do clear");
    }

    /**
     * 要求{@link BackupManager}实例处理清除已经备份信息的工作，并立即重置其内部状态。
     * 通知状态完成时需要回到主线程。
     */
    public void resetAndNotify(final OnWorkDoneListener listener) {
        // The steps run in this order on the background handler: reset in-memory state, clear the
        // uploaded marks kept by statusQuery, then delete all stored records. The listener must
        // not be null, because onWorkDone is called on it without a check.
        HandlerManager.getThreadHandler(handlerTag).post(new Runnable() {
            @Override
            public void run() {
                clearState();
                statusQuery.clearUploadedRecords();
                fileInfoManager.deleteAllRecords(new FileInfoManager.TaskResultReceiver<Boolean>() {
                    @Override
                    public Handler getHandler() {
                        // Returns the main handler, which the receiver supplies for delivering
                        // onWorkDone.
                        return BackupManager.this.getHandler();
                    }

                    @Override
                    public void onResult(boolean success, Boolean result) {
                        listener.onWorkDone(success);
                    }
                });
            }
        });
    }

    /**
     * 从追加队列中取出{@link FilesLister}并启动备份引擎。
     */
    public void startManager() {
        L.info("%s try to start manager", this);
        HandlerManager.getThreadHandler(handlerTag).post(new Runnable() {
            @Override
            public void run() {
                // Reset first so a new run can report its end even if an earlier run already did.
                notifiedEnd.set(false);
                boolean emptyCheck = isRemainingEmpty();
                // The queue is consulted when nothing from the current lister remains or the
                // engine is not running. Otherwise a run is in progress and the call does nothing,
                // since that run picks up appended listers itself through checkAppended.
                if (emptyCheck || (!isEngineBusy(false))) {
                    // With nothing remaining and nothing queued, the run ends at once; for
                    // example, an empty queue gets onUploadFinished posted without any listing.
                    if (emptyCheck && isAppendedEmpty()) {
                        L.info("no appended file lister");
                        notifyTotalEnd();
                    } else {
                        FilesLister lister;
                        synchronized (appendedListers) {
                            lister = appendedListers.poll();
                        }
                        // poll returns null when the queue is empty, which can happen when files
                        // remain but the engine is idle; then nothing starts.
                        if (lister != null) {
                            startEngine(lister);
                        }
                    }
                }
            }
        });
    }

    private boolean startEngine(final FilesLister lister) {
        boolean started = false;
        if (lister != null) {
            L.info("%s try to start engine", this);
            // Under the lock, a stopped engine refuses to start and the method returns false.
            // Otherwise the engine is marked busy, uploads resume and the database opens, all
            // before any listing is posted.
            synchronized (stateLock) {
                if (stopped) {
                    L.info("cannot start for being stopped");
                    return started;
                }
                engineIdle = false;

                uploadManager.resume();
                // 打开数据库
                fileInfoManager.open();
            }
            L.debug("to list and upload files...");
            HandlerManager.getThreadHandler(handlerTag).post(new Runnable() {

                @Override
                public void run() {
                    // Set before listing so that later main-thread callbacks report this lister.
                    currentLister = lister;
                    L.debug("start list files.");
                    List<String> files = lister.listFiles();
                    // Records the lister and posts the total count and size across recorded and
                    // queued listers.
                    recordLister(lister);
                    L.debug("listed files num %d", ContainerUtil.size(files));
                    // An empty lister goes straight on to the next queued one; if none is left,
                    // the run ends.
                    if (ContainerUtil.isEmpty(files)) {
                        if (!checkAppended()) {
                            notifyTotalEnd();
                        }
                    } else {
                        L.debug("uploadFilesIfRunning");
                        queryDuplicates(lister);
                    }
                }
            });
            // true means the listing work was posted, not that any file will upload.
            started = true;
        }
        return started;
    }


    /**
     * 查找文件上传状态并告知使用者以确定是否需要上传。
     *
     * @param files     要查询的文件清单
     * @param listener  接收结果的侦听器
     */
    public void queryFileStatus(final List<String> files, final boolean queryOnly, final OnFileStatusListener listener) {
        // Runs the same duplicate filter as a backup run, but the result only goes to the
        // listener. The pending-duplicate map given here is merged into needUpload rather than
        // stored in the pendingDuplicates field, and queryOnly is passed to the filter and back to
        // the listener unchanged.
        HandlerManager.getThreadHandler(handlerTag).post(new Runnable() {

            @Override
            public void run() {
                statusQuery.filterDuplicated(fileInfoManager, uploadManager, files, new OnFilterDuplicatedListener() {

                    @Override
                    public void onFiltered(List<String> original, List<String> needUpload, HashMap<String, List<String>> pendingDuplicates) {
                        // A null needUpload is replaced with an empty list so pending duplicates
                        // can still be appended to it.
                        if (needUpload == null) {
                            needUpload = new ArrayList<>();
                        }
                        if (ContainerUtil.isNotEmpty(pendingDuplicates)) {
                            for (List<String> list : pendingDuplicates.values()) {
                                needUpload.addAll(list);
                            }
                        }
                        listener.onFileStatusResult(queryOnly, fileInfoManager.getDbPath(), files, needUpload);
                    }

                    @Override
                    public void onError(int errorCode) {
                        listener.onFileStatusError(errorCode);
                    }
                }, queryOnly);
            }
        });
    }


    public void queryFileInfo (final List<String> filenames, final FileInfoManager.TaskResultReceiver<HashMap<String, String>> listener)
    {
        // Called directly rather than posted to the background handler; the false flag is passed
        // through to getFileHashes.
        this.fileInfoManager.getFileHashes(filenames, listener, false);
    }

    /**
     * 记录文件清单，并通知已记录和追加的全部文件的个数与总大小。
     */
    private void recordLister(FilesLister lister) {
        // Example: with lister A already recorded, B queued and C passed in, the set holds A, B
        // and C once each. The posted total is then the sum of their file counts and cached
        // lengths, and a lister found in both collections is counted once because a set is used.
        HashSet<FilesLister> set = new HashSet<>();
        synchronized (recordedListers) {
            set.addAll(recordedListers);
            L.debug("after add recorded , %d", set.size());
            recordedListers.add(lister);
        }
        synchronized (appendedListers) {
            set.addAll(appendedListers);
            L.debug("after add appended , %d", set.size());
        }
        // The lister is added here as well, so the total includes it even before the recorded set
        // reflects it.
        set.add(lister);
        int total = 0;
        long totalBytes = 0;
        for (FilesLister fl : set) {
            List<String> files = fl.listFiles();
            totalBytes += lengthCache.getTotalLength(files);
            total += ContainerUtil.size(files);
        }
        final int count = total;
        final long bytes = totalBytes;
        // Posted to the main handler so onUploadProgress runs on the main thread.
        HandlerManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                uploadListener.onUploadProgress(count, bytes);
            }
        });
    }

    private void queryDuplicates(FilesLister lister) {
        // This list drives the whole step. It is reported as listed, filtered against earlier
        // uploads, and then split into already-uploaded files that are only counted and files that
        // must be hashed and uploaded.
        final List<String> list = lister.listFiles();
        L.debug("begin query duplicates %d", ContainerUtil.size(list));
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                uploadListener.onFilesListed(list);
            }
        });
        statusQuery.filterDuplicated(fileInfoManager, uploadManager, list, new OnFilterDuplicatedListener() {

            @Override
            public void onFiltered(final List<String> original, List<String> needUpload, HashMap<String, List<String>> _pendingDuplicates) {
                L.info("original %d, %d needs uploaded", ContainerUtil.size(original), ContainerUtil.size(needUpload));
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        uploadListener.onFilesDuplicated(original);
                    }
                });
                // Nothing is left to upload, so this lister is done: move to the next queued
                // lister, or end the run when none remains.
                if (ContainerUtil.isEmpty(needUpload)) {
                    synchronized (remainingFiles) {
                        if (!remainingFiles.isEmpty()) {
                            L.error("current files set is not empty.");
                        }
                    }
                    boolean hasNext = checkAppended();
                    if (!hasNext) {
                        L.info("no more appended, try to notify total ended");
                        notifyTotalEnd();
                    }
                } else {
                    // Pending duplicates are stored before any upload starts so that
                    // decreaseRemainsAndNotify can find them when a result arrives.
                    if (ContainerUtil.isNotEmpty(_pendingDuplicates)) {
                        synchronized (pendingDuplicates) {
                            pendingDuplicates.putAll(_pendingDuplicates);
                        }
                    }
                    //把已经上传过的文件从上传列表中刨除
                    List<String> alreadyUploaded = new ArrayList<>(original);
                    // Example: original [a, b, c] and needUpload [b] leave [a, c]. uploadFiles
                    // then counts those as already uploaded, so uploadedCount grows by 2 and
                    // uploadedBytes by their cached lengths.
                    alreadyUploaded.removeAll(needUpload);
                    uploadFiles(alreadyUploaded);

                    //等待上传的队列
                    synchronized (remainingFiles) {
                        // remainingFiles is filled before the first hash request, because each
                        // result removes its path and an empty set is what triggers the move to
                        // the next lister.
                        remainingFiles.clear();
                        for (String file : needUpload) {
                            remainingFiles.add(file);
                        }
                    }

                    for (String file : needUpload) {
                        // Hash requests stop being issued once the engine is stopped or idle, and
                        // the skipped paths stay in remainingFiles.
                        if (!isStoppedOrIdle()) {
                            L.debug("Check whether %s uploaded", file);
                            computeHash(file);
                        }
                    }

                }
            }

            @Override
            public void onError(final int code) {
                L.warn("upload file onError %d", code);
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The error listener is read when the task runs on the main thread, and no
                        // one is told when it is null.
                        OnErrorListener listener = errorListener;
                        if (listener != null) {
                            listener.onError(code, null);
                        }
                    }
                });
            }
        }, false);
    }

    /**
     * 把已上传过的文件计入已上传的个数与大小，并侦听上传数量的变化。
     */
    private void uploadFiles(List<String> files) {
        // No uploading happens here: the files are only added to the offsets that later progress
        // reports include.
        long length = lengthCache.getTotalLength(files);
        int count = ContainerUtil.size(files);
        uploadedCount.addAndGet(count);
        uploadedBytes.addAndGet(length);
        // The quantity listener on uploadManager is replaced for each lister, and its reports are
        // offset by the already-uploaded totals read at callback time.
        uploadManager.setQuantityListener(new OnUploadQuantityListener() {

            @Override
            public void onUploadQuantityChanged(int count, int total) {
                // Example: if the upload manager reports 3 of 10 and 4 files were counted as
                // already uploaded, the outer listener receives 7 and 10.
                notifyUploadCount(count, total, uploadedCount.get());
            }

            @Override
            public void onUploadBytesChanged(long uploadedSize) {
                notifyUploadBytes(uploadedSize, uploadedBytes.get());
            }
        });

    }

    /**
     * While stopped, returns the argument unchanged; otherwise returns true when the engine is
     * running. startManager passes false, so a stopped engine counts as not busy there.
     */
    public boolean isEngineBusy(boolean isNew) {
        synchronized (stateLock) {
            if (!stopped) {
                isNew = !engineIdle;
            }
            return isNew;
        }
    }

    /**
     * True while a stop is under way or when no engine is running; used to stop issuing hash
     * requests.
     */
    final boolean isStoppedOrIdle() {
        synchronized (stateLock) {
            return stopped || engineIdle;
        }
    }

    /**
     * 添加{@link FilesLister}实例，放进等着上传的队列中。
     */
    public boolean appendFileLister(final FilesLister lister) {
        // Returns true at once for any non-null lister; the lister joins the queue only when the
        // posted task runs on the background handler.
        boolean appended = false;
        if (lister != null) {
            appended = true;
            L.info("append file list");
            HandlerManager.getThreadHandler(handlerTag).post(new Runnable() {

                @Override
                public void run() {
                    synchronized (appendedListers) {
                        appendedListers.add(lister);
                    }
                }
            });
        }
        return appended;
    }

    private void notifyUploadBytes(final long bytes, final long uploadedSize) {
        final OnUploadQuantityListener listener = quantityListener;
        if (listener != null) {
            getHandler().post(new Runnable() {

                @Override
                public void run() {
                    // Example: 500 bytes reported for the current lister plus 1200 bytes already
                    // counted gives 1700.
                    listener.onUploadBytesChanged(bytes + uploadedSize);
                }
            });
        }

    }

    private void notifyUploadCount(final int count, final int total, final int uploadedCount) {
        final OnUploadQuantityListener listener = quantityListener;
        if (listener != null) {
            getHandler().post(new Runnable() {

                @Override
                public void run() {
                    listener.onUploadQuantityChanged(count + uploadedCount, total);
                }
            });
        }
    }

    /**
     * Every listener callback in this class is posted through this main-thread handler.
     */
    final Handler getHandler() {
        return HandlerManager.getMainHandler();
    }

    private void computeHash(String path) {
        // Hashing runs through fileInfoManager, and a successful hash starts the upload of this
        // path with that hash.
        fileInfoManager.getFileHash(path, new FileInfoManager.TaskResultReceiver<String>() {

            @Override
            public Handler getHandler() {
                return null;
            }

            @Override
            public void onResult(boolean success, String result) {
                // A hash failure is logged and the path is removed from remainingFiles as failed.
                if (success) {
                    uploadFile(result, path);
                } else {
                    L.error("failed to get hash of %s", path);
                    decreaseRemainsAndNotify(path, false);
                }
            }
        }, false);
    }

    private void uploadFile(final String hash, final String path) {
        uploadManager.upload(path, false, 0, new com.xiaomi.router.backup.upload.UploadManager$OnUploadCallback() {

                    @Override
                    public void onStart() {
                        // onFileUploaded is posted when the upload starts, before any result is
                        // known.
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                uploadListener.onFileUploaded(path, hash);
                            }
                        });
                    }

                    @Override
                    public void onProgress(long max, long current, int progressPercentage, String finalUrl) {
                    }

                    @Override
                    public void onSuccess(final String responseJson) {
                        // The response is parsed even though the request succeeded, and a
                        // translated failure code is handled as a failed upload.
                        final int code = parseResponseCode(responseJson);
                        final boolean success = isSuccessCode(code);
                        if (success) {
                            // Only a successful upload writes a record with its hash and the
                            // current time and marks the path uploaded in statusQuery, so later
                            // filtering skips it.
                            fileInfoManager.insertFileRecord(path, hash, System.currentTimeMillis(), getResultReceiver(), true);
                            statusQuery.markUploaded(path);
                        } else {
                            L.warn("failed to upload %s %s , response %s", hash, path, responseJson);
                        }
                        // The error listener is told before the per-file result, and both run on
                        // the main thread.
                        getHandler().post(new Runnable() {

                            @Override
                            public void run() {
                                if (!success) {
                                    OnErrorListener listener = errorListener;
                                    if (listener != null) {
                                        listener.onError(code, responseJson);
                                    }
                                }
                                uploadListener.onFileUploadResult(path, hash, success);
                            }
                        });
                        // Called for success and failure alike, so the path leaves remainingFiles
                        // either way.
                        decreaseRemainsAndNotify(path, success);
                    }

                    @Override
                    public void onDuplicate() {
                    }

                    @Override
                    public void onFailure(final String errorMsg) {
                        L.warn("backup task onFailed %s", errorMsg);
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                uploadListener.onFileUploadResult(path, hash, false);
                            }
                        });
                        // The remaining set is updated before the error is posted; error code 2
                        // marks a failed request rather than a server reply.
                        decreaseRemainsAndNotify(path, false);
                        getHandler().post(new Runnable() {

                            @Override
                            public void run() {
                                OnErrorListener listener = errorListener;
                                if (listener != null) {
                                    listener.onError(2, errorMsg);
                                }
                            }
                        });
                    }
                }, null);
    }

    private int parseResponseCode(String responseJson) {
        return responseParser.parseResultCode(responseJson);
    }

    private boolean isSuccessCode(int code) {
        return responseParser.isSuccessCode(code);
    }

    private void decreaseRemainsAndNotify(String path, boolean insertStatus) {
        List<String> duplicated;
        // The duplicate list is copied under its lock so it can be used after the lock is
        // released.
        synchronized (pendingDuplicates) {
            duplicated = pendingDuplicates.get(path);
            if (ContainerUtil.isNotEmpty(duplicated)) {
                duplicated = new ArrayList<>(duplicated);
            }
        }
        boolean isEmpty = false;
        boolean noMoreAppended = false;
        // Removal and the emptiness check happen under one lock, so no other result can change the
        // set between them. Example: with remainingFiles {a, b} and pendingDuplicates a→[b], a
        // successful a removes both, the set is empty and checkAppended runs; uploadedCount then
        // grows by 1 and the entry for a is removed.
        synchronized (remainingFiles) {
            remainingFiles.remove(path);
            if (ContainerUtil.isNotEmpty(duplicated)) {
                for (String string : duplicated) {
                    remainingFiles.remove(string);
                }
            }
            isEmpty = remainingFiles.isEmpty();
            if (isEmpty) {
                noMoreAppended = !checkAppended();
                L.info("current backup set is empty, is there appended ? %b", !noMoreAppended);
            }
        }
        // Duplicates count as uploaded only when the upload succeeded; on failure the entry stays
        // in pendingDuplicates.
        if (insertStatus && ContainerUtil.isNotEmpty(duplicated)) {
            uploadedCount.addAndGet(ContainerUtil.size(duplicated));
            uploadedBytes.addAndGet(lengthCache.getTotalLength(duplicated));
            synchronized (pendingDuplicates) {
                pendingDuplicates.remove(path);
            }
        }
        if (noMoreAppended) {
            L.info("decreaseRemainsAndNotifyIfNoMore : try to notify total backup end");
            // Called outside the remainingFiles lock.
            notifyTotalEnd();
        }

    }

    final boolean isRemainingEmpty() {
        synchronized (remainingFiles) {
            return ContainerUtil.isEmpty(remainingFiles);
        }
    }

    final boolean isAppendedEmpty() {
        synchronized (appendedListers) {
            return ContainerUtil.isEmpty(appendedListers);
        }
    }

    /**
     * 继续上传追加的文件清单；没有可上传的清单时，自动模式下停止引擎。
     */
    final boolean checkAppended() {
        // onListerStarted is posted before looking for the next lister, so it fires whether or not
        // one is found, and it names currentLister.
        getHandler().post(new Runnable() {

            @Override
            public void run() {
                uploadListener.onListerStarted(currentLister, false);
            }

        });
        // In auto mode, running out of listers stops the engine through stopAuto; otherwise the
        // engine stays ready for more appended listers.
        if (!uploadNextAppended()) {
            if (isAutoMode()) {
                stopAuto();
            }
            return false;
        }
        return true;
    }

    /**
     * 从追加队列中取出第一个有文件的清单并开始上传，跳过没有文件的清单。
     */
    private boolean uploadNextAppended() {
        boolean uploading = false;
        FilesLister lister = null;
        // Empty listers are dropped from the queue during the search; for example, a queue of
        // [empty, X] polls both and uploads X.
        synchronized (appendedListers) {
            while (ContainerUtil.isNotEmpty(appendedListers)) {
                lister = appendedListers.poll();
                if (!ContainerUtil.isNotEmpty(lister.listFiles())) {
                    lister = null;
                    continue;
                } else {
                    break;
                }
            }
        }
        if (lister != null) {
            L.debug("to upload append files %d", ContainerUtil.size(lister.listFiles()));
            // Adds the new lister to the posted totals before its files are filtered and uploaded.
            recordLister(lister);
            queryDuplicates(lister);
            uploading = true;
        }
        return uploading;
    }

    final void notifyTotalEnd() {
        // getAndSet makes the check and the set a single step, so concurrent callers post
        // onUploadFinished only once.
        boolean finished = notifiedEnd.getAndSet(true);
        if (finished) {
            L.info("BackupManager backup ended, but do not notifyTotalEnd for already notified");
        } else {
            L.info("BackupManager notifyTotalEnd, set finish notified flag");
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    uploadListener.onUploadFinished(currentLister, false);
                }
            });
        }
    }

    final FileInfoManager.TaskResultReceiver<Object> getResultReceiver() {
        return resultReceiver;
    }

    public void stopBackup() {
        // A manual stop also quits the background handler.
        stopEngine(false, true, stopListener);
    }

    private void stopAuto() {
        synchronized (stateLock) {
            // Set so that stopEngine keeps the background handler, which may be the one running
            // this call.
            stoppingAuto = true;
        }
        stopEngine(true, true, stopListener);
    }


    /**
     * 停止引擎，包括：
     * 1. 关闭文件信息管理{@link FileInfoManager}
     * 2. 停止上传管理{@link UploadManager}
     */
    private void stopEngine(final boolean auto, final boolean forever, final OnStopBackupListener listener) {
        L.debug("try to stop backup engine, auto %b.", auto);
        synchronized (stateLock) {
            // A stop request made while another stop is under way only clears stoppingAuto.
            if (stopped) {
                L.debug("already stopped %B, auto %b (stopping is true)", engineIdle, stoppingAuto);
                stoppingAuto = false;
                return;
            }
            stopped = true;
            if (!stoppingAuto) {
                // A manual stop quits the background handler; an automatic stop leaves it running.
                HandlerManager.quitThreadHandler(handlerTag);
            }
            stoppingAuto = false;
        }
        if (listener != null) {
            getHandler().post(new Runnable() {

                @Override
                public void run() {
                    listener.onStopStarted(auto);
                }
            });
        }
        // Both callers pass forever as true, so false goes to close and later to stop. The
        // database closes first, the upload manager stops only in the close callback, and the
        // engine is marked idle only once uploads have stopped.
        fileInfoManager.close(!forever
                , new FileInfoManager.OnCloseListener() {

                    @Override
                    public void onClosed() {
                        L.debug("file info manager closed");
                        uploadManager.stop(!forever, new com.xiaomi.router.backup.upload.UploadManager$OnStopListener() {

                            @Override
                            public void onStopped() {
                                L.debug("upload manager stopped");
                                markResumed(listener, auto);
                            }
                        });
                    }

                });
    }



    // ========================================================
    //  private methods
    // ========================================================

    private void markResumed(final OnStopBackupListener listener, final boolean auto) {
        // Clears stopped and sets engineIdle, after which startEngine may run again and
        // isEngineBusy reports false.
        synchronized (stateLock) {
            stopped = false;
            engineIdle = true;
            if (listener != null) {
                getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        L.debug("notify stop auto %b", auto);
                        listener.onStopCompleted(auto);
                    }
                });
            }
        }
    }
}
