/*
 * Backs up media files to a router: file-source tasks are queued, listed and checked against
 * upload records, and the files that still need sending are hashed and uploaded through
 * UploadManager, with each success stored in FileInfoManager. Queue changes and each task's
 * processing are posted to the worker handler for the tag, while every listener callback is posted
 * to the main handler. A task flows from startManager to startEngine, recordTask and
 * queryDuplicates, then through fetchHash and uploadFile per file. onFileDone drains pendingFiles
 * and, once it is empty, starts the next queued task or reports the end of the run. stopEngine
 * closes the database before cancelling uploads, and only after that does onStopped mark the
 * engine idle again.
 */
package com.xiaomi.router.module.backuppic;

import android.content.Context;
import android.os.Handler;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.network.upload.UploadResultHandler;
import com.xiaomi.router.common.util.CollectionUtils;
import com.xiaomi.router.common.util.HandlerManager;
import com.xiaomi.router.module.backuppic.transfer.ByteCountListener;
import com.xiaomi.router.module.backuppic.transfer.HashLookup;
import com.xiaomi.router.module.backuppic.transfer.UploadManager;
import com.xiaomi.router.module.backuppic.helpers.BackupLogger;
import com.xiaomi.router.module.backuppic.helpers.FileSizeCache;
import com.xiaomi.router.module.backuppic.helpers.QueryCallback;
import com.xiaomi.router.module.backuppic.helpers.UploadStatusChecker;
import com.xiaomi.router.module.backuppic.filelister.BackupMediaTypeFilter;
import com.xiaomi.router.module.backuppic.filelister.FilesLister;
import com.xiaomi.router.module.backuppic.listing.FileSource;
import com.xiaomi.router.module.backuppic.listing.FixedListSource;
import com.xiaomi.router.module.backuppic.upload.OnUploadQuantityListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.SocketTimeoutException;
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

import org.json.JSONException;
import org.json.JSONObject;

public class BackupManager {
    /**
     * Names the worker thread taken from HandlerManager; every post to the worker thread and the
     * quit in stopEngine use this same value.
     */
    private String tag = "BackupFacade";
    //数据库信息回调
    private FileInfoManager.ResultCallback<Object> appendCallback = new FileInfoManager.ResultCallback<Object>() {

        @Override
        public Handler getHandler() {
            return null;
        }

        @Override
        public void onResult(boolean success, Object result) {
        }
    };
    //锁监控
    private final Object lock = new Object();
    /**
     * True until startEngine runs and true again after onStopped; while it is true,
     * queryDuplicates starts no hash lookups.
     */
    private boolean idle = true;
    /**
     * Set for the span between stopEngine and onStopped; during it startEngine refuses to start
     * and further stopEngine calls return early.
     */
    private boolean stopped = false;

    /**
     * When true, finding no further queued task after a task ends triggers autoStop.
     */
    private final boolean keepOriginal;
    /**
     * Set by autoStop; once set, stopEngine leaves the worker thread running instead of quitting
     * it.
     */
    private boolean autoStopping;
    //应用的文件数据库
    private final FileInfoManager dbManager;
    //文件上传
    private final UploadManager uploader;
    //上传监听器
    private UploadListener uploadListener = EMPTY_LISTENER;
    /**
     * Like uploadListener, never null: the setters put DEFAULT_LISTENER or EMPTY_LISTENER in place
     * of null, so the posted callbacks call them without checks.
     */
    private OnUploadedStateChangedListener stateListener = DEFAULT_LISTENER;
    //错误监听器
    private ErrorListener errorListener;
    //停止监听器
    private StopListener stopListener;
    //上传进度监听器
    private ByteCountListener progressListener;
    //当前任务，仅在上传流程中
    private volatile FileSource currentTask;
    /**
     * Tasks waiting to run, in arrival order; guarded by its own monitor because appendTask,
     * startManager, recordTask, hasAppended and pollAppendedTask all touch it.
     */
    private final Queue<FileSource> appendQueue = new LinkedList<>();
    /**
     * Tasks started since the last clearState; recordTask counts their files into the reported
     * totals.
     */
    private final Set<FileSource> recordedTasks = new HashSet<>();
    //待上传的文件
    private final HashSet<String> pendingFiles = new HashSet<>();
    /**
     * Count of files treated as done without an upload in this run: files already uploaded, plus
     * duplicates of successfully uploaded files. It is added to the uploader's step count and
     * grows across tasks until clearState sets it back to zero; remainSize keeps the matching byte
     * total.
     */
    private AtomicInteger remainCount = new AtomicInteger(0);
    private AtomicLong remainSize = new AtomicLong(0);
    /**
     * Runs the upload-status query and keeps the files marked uploaded; restartBackup clears those
     * marks.
     */
    private UploadStatusChecker duplicateQuery = new UploadStatusChecker();
    /**
     * Sums file sizes both for the totals in recordTask and for the byte offset in remainSize.
     */
    private final FileSizeCache sizeCalculator;
    //key：上传的文件，value：与此文件关联的文件
    private final HashMap<String, List<String>> duplicateMap = new HashMap<>();
    /**
     * Keeps notifyTotalEnd to a single report; startManager and clearState reset it.
     */
    private AtomicBoolean endNotified = new AtomicBoolean(false);
    //获取错误码结果
    private HashLookup responseParser = new HashLookup() {

        @Override
        public int indexOf(String json) {
            try {
                JSONObject response = new JSONObject(json);
                int code = response.optInt("code", 123456);
                if (!isAvailable(code)) {
                    BackupLogger.logWarn("failed to upload, response {}, code {}", json, code);
                }
                return code;
            } catch (JSONException e) {
                BackupLogger.logError("failed to parse backup upload response {}, {}", json, e);
            }
            return 123456;
        }

        @Override
        public boolean isAvailable(int code) {
            // A file already present on the target counts as success, so it is stored in the
            // database just like a fresh upload.
            return code == 0 || code == RouterError.ERROR_DATACENTER_TARGET_FILE_EXIST.getCode();
        }
    };

    /**
     * Opens the file database for dbId and builds an uploader that judges responses with
     * responseParser; a null sizeCalculator is replaced by a new FileSizeCache. Nothing runs until
     * a task is queued and startManager is called.
     */
    public BackupManager(Context context, String appDeviceId, String dbId, String serverUrl, boolean keepOriginal, FileSizeCache sizeCalculator, int threadCount) {
        this.keepOriginal = keepOriginal;
        BackupLogger.logDebug("DB ID {}, app Device Id {}", dbId, appDeviceId);
        //拿到文件信息数据库
        this.dbManager = new FileInfoManager(context, dbId);
        //初始化uploadManage
        this.uploader = new UploadManager(serverUrl, appDeviceId, responseParser, threadCount);
        //拿到文件大小
        this.sizeCalculator = sizeCalculator == null ? new FileSizeCache() : sizeCalculator;
    }

    public void setDeviceId(String devideId) {
        // The value is handed to the uploader as its server URL.
        uploader.setServerUrl(devideId);
    }

    public boolean checkDbId(String dbId) {
        // A null dbId never matches; otherwise it must equal the open database's path.
        boolean matched = dbId != null && dbId.equals(dbManager.getDbPath());
        if (!matched) {
            BackupLogger.logDebug("Db id mismatch, current Db Id {}, input Id {}", dbManager.getDbPath(), dbId);
        }
        return matched;
    }

    public void setErrorListener(ErrorListener l) {
        this.errorListener = l;
    }

    public void setStopListener(StopListener l) {
        this.stopListener = l;
    }

    public void setProgressListener(ByteCountListener l) {
        this.progressListener = l;
    }

    public void setUploadListener(UploadListener l) {
        this.uploadListener = l == null ? EMPTY_LISTENER : l;
    }

    public void setUploadObserver(UploadManager.UploadParamsFiller observer) {
        uploader.setParamsFiller(observer);
    }

    public FileSizeCache getSizeCalculator() {
        return sizeCalculator;
    }

    public boolean isKeepOriginal() {
        return keepOriginal;
    }

    public void clearAll() {
        // Posted rather than run inline, so the reset is ordered behind work already posted to the
        // worker thread.
        HandlerManager.getThreadHandler(tag).post(new Runnable() {
            @Override
            public void run() {
                clearState();
            }
        });
    }

    /**
     * Resets run bookkeeping: queued and recorded tasks, both offsets, pending database work, the
     * uploader and the end flag. pendingFiles and duplicateMap are left as they are.
     */
    private void clearState() {
        synchronized (recordedTasks) {
            recordedTasks.clear();
        }
        synchronized (appendQueue) {
            appendQueue.clear();
        }
        remainCount.set(0);
        remainSize.set(0);
        dbManager.clearPendingTasks();
        uploader.resetAsync();
        endNotified.set(false);
        BackupLogger.logDebug("BackupManager : do clear");
    }

    /**
     * On the worker thread, clears run state, drops the uploaded marks and deletes the stored
     * uploaded-state records; callback must not be null and is told whether the deletion
     * succeeded, through the main handler.
     */
    public void restartBackup(final BoolCallback callback) {
        HandlerManager.getThreadHandler(tag).post(new Runnable() {
            @Override
            public void run() {
                clearState();
                duplicateQuery.clearUploaded();
                dbManager.deleteUploadedStateRecords(new FileInfoManager.ResultCallback<Boolean>() {
                    @Override
                    public Handler getHandler() {
                        return mainHandler();
                    }

                    @Override
                    public void onResult(boolean success, Boolean result) {
                        callback.onDone(success);
                    }

                });
            }
        });
    }

    /**
     *  启动上传
     */
    public void startManager() {
        BackupLogger.logDebug("{} try to start manager", this);
        HandlerManager.getThreadHandler(tag).post(new Runnable() {
            @Override
            public void run() {
                // Clearing the flag here lets every new start report an end again.
                endNotified.set(false);
                // pendingEmpty is true when no file of the current task is awaiting an outcome,
                // since hasPendingDuplicates returns true for an empty set.
                boolean pendingEmpty = hasPendingDuplicates();
                // Files still pending while the engine runs (isStoppedOrIdle(false) is true only
                // when not stopped and not idle) mean a task is in progress, so nothing new is
                // started.
                if (!pendingEmpty && isStoppedOrIdle(false)) {
                    return;
                }
                // hasAppended is also true for an empty queue, so with nothing pending and nothing
                // queued the run is reported finished at once.
                if (pendingEmpty && hasAppended()) {
                    BackupLogger.logDebug("no appended file lister");
                    notifyTotalEnd();
                    return;
                }
                FileSource task;
                synchronized (appendQueue) {
                    // Otherwise the oldest queued task is taken; if the queue is empty, task is
                    // null and nothing starts.
                    task = appendQueue.poll();
                }
                if (task != null) {
                    startEngine(task);
                }

            }
        });
    }

    /**
     * 开始上传图片
     */
    private boolean startEngine(final FileSource fileSource) {
        // Returns false for a null source or while a stop is in progress; otherwise marks the
        // engine busy, restarts the uploader and the database work thread, and posts the listing,
        // so true only means the work was posted.
        if (fileSource == null) {
            return false;
        }
        BackupLogger.logDebug("{} try to start engine", this);
        synchronized (lock) {
            if (stopped) {
                BackupLogger.logDebug("cannot start for being stopped");
                return false;
            }
            idle = false;
            uploader.restart();
            dbManager.restartWorkThread();
        }
        BackupLogger.logInfo("to list and upload files...");
        HandlerManager.getThreadHandler(tag).post(new Runnable() {
            @Override
            public void run() {
                // currentTask is set only here, so tasks started later through pollAppendedTask
                // are reported to listeners under this source.
                currentTask = fileSource;
                BackupLogger.logInfo("start list files.");
                // recordTask and queryDuplicates call listFiles again, so a source whose listing
                // changes between calls can give them different lists.
                List<String> fileList = fileSource.listFiles();
                // Recorded before the empty check, so the task joins recordedTasks even when it
                // lists no files.
                recordTask(fileSource);
                BackupLogger.logInfo("listed files num {}", CollectionUtils.size(fileList));
                if (CollectionUtils.isEmpty(fileList)) {
                    // An empty listing goes straight to the next queued task, or to the end report
                    // when no task is left.
                    if (!uploadNextAppended()) {
                        notifyTotalEnd();
                    }
                    return;
                }
                BackupLogger.logInfo("uploadFilesIfRunning");
                queryDuplicates(fileSource);
            }
        });
        return true;
    }


    /**
     * Checks on the worker thread which entries of uri need uploading; callback receives the
     * database path and those files, with every associated duplicate appended. On a query error
     * callback is never called.
     */
    public void queryUploadStatus(final List<String> uri, final boolean keep, final BackupCallback callback) {
        HandlerManager.getThreadHandler(tag).post(new Runnable() {
            @Override
            public void run() {
                duplicateQuery.queryUploadStatus(dbManager, uploader, uri, new QueryCallback() {
                    @Override
                    public void onResult(List<String> all, List<String> needUpload, HashMap<String, List<String>> duplicates) {
                        if (needUpload == null) {
                            needUpload = new ArrayList<>();
                        }
                        if (CollectionUtils.isNotEmpty(duplicates)) {
                            for (List<String> list : duplicates.values()) {
                                needUpload.addAll(list);
                            }
                        }
                        callback.onBackupResult(keep, dbManager.getDbPath(), uri, needUpload);
                    }

                    @Override
                    public void onError(int error) {

                    }
                }, keep);
            }
        });
    }

    /**
     * Runs the lookup from the calling thread, passing false as the flag.
     */
    public void queryFileHashes(List<String> paths, FileInfoManager.ResultCallback<HashMap<String, String>> callback) {
        dbManager.queryFileHashes(paths, callback, false);
    }

    /**
     * Reports the total count and size of every known task: those recorded earlier, those queued
     * and this one. Example: recorded A with 3 files of 30 bytes, queued B with 2 files of 20
     * bytes and new C with 5 files of 50 bytes give onCountUpdate(10, 100).
     */
    private void recordTask(FileSource fileSource) {
        HashSet<FileSource> set = new HashSet<>();
        synchronized (recordedTasks) {
            // The union goes into a separate set, so a task that is both recorded and queued is
            // counted once and the sizes are summed outside both locks.
            set.addAll(recordedTasks);
            BackupLogger.logInfo("after add recorded , {}", set.size());
            recordedTasks.add(fileSource);
        }
        synchronized (appendQueue) {
            set.addAll(appendQueue);
            BackupLogger.logInfo("after add appended , {}", set.size());
        }
        set.add(fileSource);
        long size = 0;
        int count = 0;
        // Each task is listed once more here; a file listed by two different tasks is counted
        // twice.
        for (FileSource task : set) {
            List<String> list = task.listFiles();
            size += sizeCalculator.getTotalSize(list);
            count += CollectionUtils.size(list);
        }
        final int totalCount = count;
        final long totalSize = size;
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                uploadListener.onCountUpdate(totalCount, totalSize);
            }
        });
    }

    /**
     * Announces the listed files, then asks which still need uploading, passing false for keep;
     * the answer either leads on to the next task or fills pendingFiles and starts the hash
     * lookups.
     */
    private void queryDuplicates(FileSource fileSource) {
        final List<String> files = fileSource.listFiles();
        BackupLogger.logInfo("begin query duplicates {}", CollectionUtils.size(files));
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                uploadListener.onDuplicatesQueried(files);
            }
        });
        duplicateQuery.queryUploadStatus(dbManager, uploader, files, new QueryCallback() {

            @Override
            public void onResult(final List<String> all, List<String> needUpload, HashMap<String, List<String>> duplicates) {
                BackupLogger.logDebug("original {}, {} needs uploaded", CollectionUtils.size(all), CollectionUtils.size(needUpload));
                final List<String> upload = needUpload;
                mainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        uploadListener.onUploadPlanned(all, upload);
                        stateListener.onUploadedStateChanged(UploadedState.PLANNED);
                    }
                });
                //没有需要上传的文件
                if (CollectionUtils.isEmpty(needUpload)) {
                    // Nothing to upload: pendingFiles is expected to be empty at this point, and
                    // the flow moves on to the next queued task or to the end report.
                    synchronized (pendingFiles) {
                        if (!pendingFiles.isEmpty()) {
                            BackupLogger.logError("current files set is not empty.");
                        }
                    }
                    if (!uploadNextAppended()) {
                        BackupLogger.logDebug("no more appended, try to notify total ended");
                        notifyTotalEnd();
                    }
                } else {
                    // Kept so that onFileDone can retire the files tied to each uploaded file.
                    if (CollectionUtils.isNotEmpty(duplicates)) {
                        synchronized (duplicateMap) {
                            duplicateMap.putAll(duplicates);
                        }
                    }
                    // removes holds the listed files that need no upload. Example: 10 listed with
                    // 6 needing upload leaves 4, which trackRemaining adds to the offsets.
                    ArrayList<String> removes = new ArrayList<>(all);
                    removes.removeAll(needUpload);
                    trackRemaining(removes);
                    // The pending set is replaced, not merged, before any upload starts, so
                    // onFileDone cannot find it empty too early.
                    synchronized (pendingFiles) {
                        pendingFiles.clear();
                        for (String s : needUpload) {
                            pendingFiles.add(s);
                        }
                    }
                    for (String f : needUpload) {
                        // Checked for each file, so a stop during this loop ends further hash
                        // lookups; files skipped this way stay in pendingFiles.
                        if (!isIdleOrStopped()) {
                            BackupLogger.logInfo("Check whether {} uploaded", f);
                            fetchHash(f);
                        }
                    }
                }
            }

            @Override
            public void onError(final int code) {
                // The code reaches errorListener with a null cause; neither a next task nor an end
                // report follows from here.
                BackupLogger.logWarn("upload file onError {}", code);
                mainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ErrorListener l = errorListener;
                        if (l != null) {
                            l.onError(code, null);
                        }
                    }
                });
            }
        }, false);
    }

    /**
     * Adds the skipped files to the offsets and installs an uploader progress listener that adds
     * the offsets to the uploader's own figures. Example: an offset of 4 files and an uploader
     * step of 2 out of 6 give onStepProgress(6, 6). The offsets are read when each callback runs,
     * so later additions from onFileDone show up.
     */
    private void trackRemaining(List<String> removes) {
        long size = sizeCalculator.getTotalSize(removes);
        int count = CollectionUtils.size(removes);
        remainCount.addAndGet(count);
        remainSize.addAndGet(size);
        uploader.setProgressListener(new ByteCountListener() {
            @Override
            public void onStepProgress(int step, int total) {
                notifyCount(step, total, remainCount.get());
            }

            @Override
            public void onBytes(long count) {
                notifyProgress(count, remainSize.get());
            }
        });
    }

    /**
     * Returns defaultValue while a stop is in progress; otherwise true only when the engine is
     * busy, that is, not idle.
     */
    public boolean isStoppedOrIdle(boolean defaultValue) {
        synchronized (lock) {
            if (stopped) {
                return defaultValue;
            } else {
                return !idle;
            }
        }
    }

    /**
     * True while stopping or idle; queryDuplicates uses it to skip hash lookups once the engine is
     * no longer running.
     */
    private boolean isIdleOrStopped() {
        synchronized (lock) {
            return stopped || idle;
        }
    }

    /**
     * Rejects null; otherwise the enqueue is posted to the worker thread and true is returned
     * before it happens. A startManager posted afterwards to that thread therefore sees the task.
     */
    public boolean appendTask(final FileSource task) {
        if (task == null) {
            return false;
        }
        BackupLogger.logDebug("append file list");
        HandlerManager.getThreadHandler(tag).post(new Runnable() {
            @Override
            public void run() {
                synchronized (appendQueue) {
                    appendQueue.add(task);
                }
            }
        });
        return true;
    }

    /**
     * extra is the remaining-byte offset; the listener receives offset plus uploaded bytes on the
     * main handler, and nothing is posted when no progress listener is set.
     */
    private void notifyProgress(final long count, final long extra) {
        final ByteCountListener listener = progressListener;
        if (listener != null) {
            mainHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onBytes(extra + count);
                }
            });
        }
    }

    /**
     * Adds extra, the remaining-count offset, to step; total is passed on unchanged.
     */
    private void notifyCount(final int step, final int total, final int extra) {
        final ByteCountListener listener = progressListener;
        if (listener != null) {
            mainHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onStepProgress(step + extra, total);
                }
            });
        }
    }

    private Handler mainHandler() {
        return HandlerManager.getMainHandler();
    }

    //通过link查询hash
    private void fetchHash(final String link) {
        // Looks up the stored hash of link and, when the lookup succeeds, uploads the file under
        // that hash.
        dbManager.queryFileHash(link, new FileInfoManager.ResultCallback<String>() {

            @Override
            public Handler getHandler() {
                return null;
            }

            @Override
            public void onResult(boolean success, String message) {
                // If no hash is found, the file is not uploaded but is removed from pendingFiles.
                if (success) {
                    uploadFile(message, link);
                } else {
                    BackupLogger.logError("failed to get hash of {}", link);
                    onFileDone(link, false);
                }
            }
        }, false);
    }

    //上传图片
    private void uploadFile(final String hash, final String link) {
        // Sends link through the uploader; both onSuccess and onFailure end in onFileDone, which
        // takes the file out of pendingFiles, and every listener notice is posted to the main
        // handler.
        uploader.uploadFile(link, false, 0, new UploadManager.UploadListener() {

            @Override
            public void onStart() {
                mainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        uploadListener.onFileResult(link, hash);
                        stateListener.onUploadedStateChanged(UploadedState.UPLOADING);
                    }
                });
            }

            @Override
            public void onProgress(long uploaded, long total, int percentage, String speed) {

            }

            @Override
            public void onAlreadyUploading() {

            }

            @Override
            public void onSuccess(final String response) {
                // A response that arrives can still carry a failing code; only 0 or the
                // already-exists code counts as success.
                final int code = parseCode(response);
                final boolean success = isSuccessCode(code);
                //将已上传的文件信息存入文件数据库
                if (success) {
                    // Only successful uploads are stored with their hash and the current time and
                    // marked uploaded in duplicateQuery.
                    dbManager.updateFileInfo(link, hash, System.currentTimeMillis(), getAppendCallback(), true);
                    duplicateQuery.markUploaded(link);
                } else {
                    BackupLogger.logWarn("failed to upload {} {} , response {}", hash, link, response);
                }
                mainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!success) {
                            ErrorListener l = errorListener;
                            if (l != null) {
                                // A response code of -1 is reported as CODE_UPLOAD_FAILED; any
                                // other failing code, including 123456 for an unreadable response,
                                // is passed through unchanged.
                                l.onError(code == -1 ? ErrorListener.CODE_UPLOAD_FAILED : code, response);
                            }
                        }
                        uploadListener.onFileUploaded(link, hash, success);
                    }
                });
                // Runs after the listener posts are queued, so on the main handler the per-file
                // result comes before any end report that onFileDone posts.
                onFileDone(link, success);
            }

            @Override
            public void onFailure(final Exception error) {
                BackupLogger.logWarn("backup task onFailed {}", error);
                mainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        uploadListener.onFileUploaded(link, hash, false);
                    }
                });
                // The pending set is updated before the error is posted, so an end report from
                // onFileDone can reach the main handler ahead of this error.
                onFileDone(link, false);
                mainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ErrorListener l = errorListener;
                        if (l != null) {
                            // Exception types map to ErrorListener codes; any other type is
                            // reported as 123456, the value of CODE_UNKNOWN.
                            int code = 123456;
                            if (error instanceof FileNotFoundException) {
                                code = ErrorListener.CODE_FILE_NOT_FOUND;
                            } else if (error instanceof UploadResultHandler.HttpException) {
                                code = ErrorListener.CODE_HTTP_ERROR;
                            } else if (error instanceof SocketTimeoutException) {
                                code = ErrorListener.CODE_SOCKET_TIMEOUT;
                            }
                            l.onError(code, error);
                        }
                    }
                });
            }
        }, null);
    }

    private int parseCode(String json) {
        return responseParser.indexOf(json);
    }

    private boolean isSuccessCode(int code) {
        return responseParser.isAvailable(code);
    }

    /**
     * Retires file and its duplicates from pendingFiles; when that empties the set, the next
     * queued task starts or, with none left, the end is reported. Example: file a with duplicates
     * [b, c] and pending {a, b, c} empties the set in one call, and on success 2 files and their
     * sizes join the offsets and a's entry is dropped.
     */
    private void onFileDone(String file, boolean success) {
        List<String> duplicates;
        synchronized (duplicateMap) {
            duplicates = duplicateMap.get(file);
            if (CollectionUtils.isNotEmpty(duplicates)) {
                // Copied under the lock so the list can still be used after the lock is released.
                duplicates = new ArrayList<>(duplicates);
            }
        }
        boolean notifyTotalDone = false;
        synchronized (pendingFiles) {
            pendingFiles.remove(file);
            if (CollectionUtils.isNotEmpty(duplicates)) {
                for (String d : duplicates) {
                    pendingFiles.remove(d);
                }
            }
            if (pendingFiles.isEmpty()) {
                // uploadNextAppended runs while the pendingFiles lock is held; notifyTotalDone is
                // true only when no further task could be started.
                notifyTotalDone = !uploadNextAppended();
                BackupLogger.logDebug("current backup set is empty, is there appended ? {}", !notifyTotalDone);
            }
        }
        // Duplicates count as done only after a successful upload; after a failure they stay in
        // duplicateMap.
        if (success && CollectionUtils.isNotEmpty(duplicates)) {
            remainCount.addAndGet(CollectionUtils.size(duplicates));
            remainSize.addAndGet(sizeCalculator.getTotalSize(duplicates));
            synchronized (duplicateMap) {
                duplicateMap.remove(file);
            }
        }
        if (notifyTotalDone) {
            BackupLogger.logDebug("decreaseRemainsAndNotifyIfNoMore : try to notify total backup end");
            // Reported after the pendingFiles lock has been released.
            notifyTotalEnd();
        }
    }

    /**
     * Returns true when pendingFiles is empty; startManager reads it that way.
     */
    private boolean hasPendingDuplicates() {
        synchronized (pendingFiles) {
            return CollectionUtils.isEmpty(pendingFiles);
        }
    }

    /**
     * Returns true when no task is queued.
     */
    private boolean hasAppended() {
        synchronized (appendQueue) {
            return CollectionUtils.isEmpty(appendQueue);
        }
    }

    /**
     * 上传插入的图片
     */
    private boolean uploadNextAppended() {
        // Reports a task start, with currentTask and STARTED, before polling; when no queued task
        // has files and keepOriginal is set, stops the engine automatically. Returns whether
        // another task was started.
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                uploadListener.onTaskStart(currentTask, false);
                stateListener.onUploadedStateChanged(UploadedState.STARTED);
            }
        });
        boolean nextTaskStarted = pollAppendedTask();
        if (!nextTaskStarted && isKeepOriginal()) {
            autoStop();
        }
        return nextTaskStarted;
    }

    /**
     * Takes queued tasks in order until one lists files; that task is recorded and its files
     * queried, which fills pendingFiles once the query answers. Returns false when the queue ran
     * out first.
     */
    private boolean pollAppendedTask() {
        FileSource appendTask = null;
        synchronized (appendQueue) {
            while (CollectionUtils.isNotEmpty(appendQueue)) {
                appendTask = appendQueue.poll();
                // A task that lists no files is dropped from the queue for good rather than put
                // back.
                if (CollectionUtils.isNotEmpty(appendTask.listFiles())) {
                    break;
                }
                appendTask = null;
            }
        }
        if (appendTask != null) {
            BackupLogger.logInfo("to upload append files {}", CollectionUtils.size(appendTask.listFiles()));
            recordTask(appendTask);
            queryDuplicates(appendTask);
            return true;
        }
        return false;
    }

    private void notifyTotalEnd() {
        // getAndSet makes this a single report until startManager or clearState clears the flag;
        // the stopped argument passed on is always false.
        if (endNotified.getAndSet(true)) {
            BackupLogger.logDebug("BackupManager backup ended, but do not notifyTotalEnd for already notified");
        } else {
            BackupLogger.logDebug("BackupManager notifyTotalEnd, set finish notified flag");
            mainHandler().post(new Runnable() {
                @Override
                public void run() {
                    uploadListener.onUploadFinished(currentTask, false);
                    stateListener.onUploadedStateChanged(UploadedState.FINISHED);
                }
            });
        }
    }

    private FileInfoManager.ResultCallback<Object> getAppendCallback() {
        return appendCallback;
    }

    /**
     * Manual stop with keep true, so the database is closed and the uploads cancelled with false
     * flags, and the worker thread is quit unless autoStop has already run.
     */
    public void stop() {
        stopEngine(false, true, stopListener);
    }

    /**
     * Sets autoStopping before stopping, which keeps the worker thread from being quit.
     */
    private void autoStop() {
        synchronized (lock) {
            autoStopping = true;
        }
        stopEngine(true, true, stopListener);
    }

    /**
     * Marks the engine stopped, posts onStop to l, closes the database and, only once that is
     * closed, cancels the uploads; onStopped after the cancel clears the flags. keep becomes the
     * negated argument of both the close and the cancel.
     */
    private void stopEngine(final boolean auto, final boolean keep, final StopListener l) {
        BackupLogger.logInfo("try to stop backup engine, auto {}.", auto);
        synchronized (lock) {
            if (stopped) {
                BackupLogger.logInfo("already stopped {}, auto {} (stopping is true)", idle, autoStopping);
                return;
            }
            stopped = true;
            // Once autoStop has run, autoStopping stays set in this class, so only stops made
            // before any autoStop quit the worker thread.
            if (!autoStopping) {
                HandlerManager.quitThread(tag);
            }
        }
        if (l != null) {
            mainHandler().post(new Runnable() {
                @Override
                public void run() {
                    l.onStop(auto);
                }
            });
        }
        dbManager.close(!keep, new FileInfoManager.CloseListener() {
            @Override
            public void onClosed() {
                BackupLogger.logInfo("file info manager closed");
                uploader.cancelTasks(!keep, new UploadManager.CancelCallback() {
                    @Override
                    public void onCancelled() {
                        BackupLogger.logInfo("upload manager stopped");
                        onStopped(l, auto);
                    }
                });

            }
        });

    }

    /**
     * Leaves the engine idle and not stopped, so startEngine can run again; l receives onStopDone
     * on the main handler.
     */
    private void onStopped(final StopListener l, final boolean auto) {
        synchronized (lock) {
            stopped = false;
            idle = true;
            if (l != null) {
                mainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        BackupLogger.logInfo("notify stop auto {}", auto);
                        l.onStopDone(auto);
                    }
                });
            }
        }
    }

    /**
     * Adapts to StopListener, forwarding only the completion; null clears the stop listener.
     */
    public void setOnStopBackupListener(final OnStopBackupListener l) {
        setStopListener(l == null ? null : new StopListener() {
            @Override
            public void onStopDone(boolean auto) {
                l.onStopped();
            }

            @Override
            public void onStop(boolean auto) {
            }
        });
    }

    public void setOnUploadedStateChangedListener(OnUploadedStateChangedListener l) {
        this.stateListener = l == null ? DEFAULT_LISTENER : l;
    }

    /**
     * Counts go to onQuantityChanged as (total, uploaded), bytes to onBytesUploaded.
     */
    public void setOnUploadQuantityListener(final OnUploadQuantityListener l) {
        // A null listener clears the progress listener, so notifyProgress and notifyCount then
        // post nothing.
        setProgressListener(l == null ? null : new ByteCountListener() {
            @Override
            public void onStepProgress(int step, int total) {
                l.onQuantityChanged(total, step);
            }

            @Override
            public void onBytes(long count) {
                l.onBytesUploaded(count);
            }
        });
    }

    /**
     * Answers on the main handler whether the engine has an upload interface (url) to send to.
     */
    public void setOnSupportWatchInterfaceListener(final OnSupportWatchInterfaceListener l) {
        // Read on the calling thread when this method is called, not when the answer is delivered;
        // l must not be null.
        final boolean supported = !CollectionUtils.isEmpty(uploader.getServerUrl());
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                l.onResult(supported);
            }
        });
    }

    /**
     * Queues the files of the lister as one task; start() begins the run.
     */
    public void setFilesLister(final FilesLister lister) {
        // The lister is called again on every listFiles call, so startEngine, recordTask and
        // queryDuplicates each ask it separately.
        appendTask(new FileSource() {
            @Override
            public List<String> listFiles() {
                return lister.listFiles();
            }
        });
    }

    /**
     * Queues the given files as one task and starts the engine on them. The callback, if any, is
     * told whether the task was queued.
     */
    public void uploadFiles(List<String> files, BoolCallback callback) {
        // The caller's list is copied before being handed over; appendTask returns false only for
        // null, so the callback here always receives true.
        boolean queued = appendTask(new FixedListSource(new ArrayList<>(files)));
        // Posted after the enqueue, so the poll in startManager finds a task, which may be an
        // earlier one queued ahead of this.
        startManager();
        if (callback != null) {
            callback.onDone(queued);
        }
    }

    /**
     * Queues the backup media lying directly in each directory and starts the engine on them.
     */
    public void scanDirectories(final List<String> dirs) {
        // Scans on the worker thread and looks only at the direct children of each directory, not
        // into subdirectories.
        HandlerManager.getThreadHandler(tag).post(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> files = new ArrayList<>();
                for (String dir : dirs) {
                    File[] children = new File(dir).listFiles();
                    // File.listFiles returns null for a path that is not a readable directory;
                    // such paths are skipped.
                    if (children == null) {
                        continue;
                    }
                    for (File child : children) {
                        if (child.isFile() && BackupMediaTypeFilter.isBackupMedia(child.getAbsolutePath())) {
                            files.add(child.getAbsolutePath());
                        }
                    }
                }
                BackupLogger.logInfo("scanned {} files in {} directories", files.size(), dirs.size());
                // Nothing is queued or started when no media file was found.
                if (!files.isEmpty()) {
                    appendTask(new FixedListSource(files));
                    startManager();
                }
            }
        });
    }

    /**
     * Forgets which files went to the router (see restartBackup) and then calls onReset.
     */
    public void resetRouterRecords(final OnBackupRouterResetListener l) {
        // The success flag is only logged; onReset is called whatever the outcome.
        restartBackup(new BoolCallback() {
            @Override
            public void onDone(boolean success) {
                BackupLogger.logInfo("router records reset {}", success);
                l.onReset();
            }
        });
    }

    /**
     * Answers how many of the files still need an upload.
     */
    public void queryFileStatus(List<String> files, final OnFileStatusListener l) {
        // keep is true and duplicates of files needing upload are counted too; on a query error l
        // is never called.
        queryUploadStatus(files, true, new BackupCallback() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onBackupResult(boolean keep, String path, List<String> fileList, List<String> uploadFileList) {
                final int count = CollectionUtils.size(uploadFileList);
                mainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        l.onResult(count);
                    }
                });
            }
        });
    }

    /**
     * Looks up the recorded hashes of the files; onUpdated gets the files that have one and their
     * hashes, in the same order, on the main handler.
     */
    public void generateThumbnails(final List<String> files, final OnFileUpdatedListener l) {
        // Example: files [a, b, c] with stored hashes {a: h1, c: h3} give onUpdated([a, c], [h1,
        // h3]); a failed lookup or a null map calls onCancel instead.
        queryFileHashes(files, new FileInfoManager.ResultCallback<HashMap<String, String>>() {
            @Override
            public Handler getHandler() {
                return mainHandler();
            }

            @Override
            public void onResult(boolean ok, HashMap<String, String> result) {
                if (!ok || result == null) {
                    l.onCancel();
                    return;
                }
                List<String> paths = new ArrayList<>();
                List<String> hashes = new ArrayList<>();
                for (String file : files) {
                    String hash = result.get(file);
                    if (hash != null) {
                        paths.add(file);
                        hashes.add(hash);
                    }
                }
                l.onUpdated(paths, hashes);
            }
        });
    }

    /**
     * Receives PLANNED, UPLOADING, STARTED and FINISHED on the main handler as tasks move through
     * the flow.
     */
    public interface OnUploadedStateChangedListener {
        void onUploadedStateChanged(UploadedState state);
    }

    public interface OnStopBackupListener {
        void onStopped();
    }

    public interface OnBackupRouterResetListener {
        void onReset();
    }

    public interface OnSupportWatchInterfaceListener {
        void onResult(boolean supportWatchInterface);
    }

    public interface OnFileStatusListener {
        void onResult(int count);
    }

    public interface OnFileUpdatedListener {
        void onUpdated(List<String> filePaths, List<String> hashes);

        void onCancel();
    }

    /**
     * Used whenever no state listener is set; it only logs.
     */
    public static final OnUploadedStateChangedListener DEFAULT_LISTENER = new OnUploadedStateChangedListener() {
        @Override
        public void onUploadedStateChanged(UploadedState state) {
            BackupLogger.logDebug("default listener upload state {}", state);
        }
    };

    /**
     * CODE_UNKNOWN and CODE_PARSE_FAILED share 123456, the value responseParser returns for an
     * unreadable response and uploadFile reports for unmapped exceptions.
     */
    public interface ErrorListener {
        int CODE_OK = 0;
        int CODE_UNKNOWN = 123456;
        int CODE_PARSE_FAILED = 123456;
        int CODE_RESERVED_1 = 123457;
        int CODE_RESERVED_2 = 123458;
        int CODE_NO_API = RouterError.ERROR_DATACENTER_API_NOT_EXIST.getCode();
        int CODE_BACKUP_DIR_DELETED = RouterError.ERROR_DATACENTER_BACKUP_DIRECTORY_ON_ROUTER_DELETED.getCode();
        int CODE_NO_SPACE = RouterError.ERROR_DATACENTER_NO_SPACE_LEFT.getCode();
        int CODE_TASK_REJECTED = RouterError.ERROR_DATACENTER_UPLOAD_TASK_REJECTED.getCode();
        int CODE_NOT_EXIST_EXT_DEVICE = RouterError.ERROR_DATACENTER_NOT_EXIST_EXT_DEVICE.getCode();
        int CODE_UPLOAD_FAILED = RouterError.UPLOAD_TO_ROUTER_FAILED.getCode();
        int CODE_FILE_NOT_FOUND = RouterError.FILE_NOT_FOUND_WHILE_UPLOAD.getCode();
        int CODE_HTTP_ERROR = RouterError.HTTP_RESPONSE_NOT_OK.getCode();
        int CODE_SOCKET_TIMEOUT = RouterError.SOCKET_TIMEOUT_EXCEPTION.getCode();
        int CODE_NOT_XIAOQIANG = RouterError.NOT_XIAOQIANG.getCode();

        /**
         * 错误回调，code 错误码；error ：错误原因
         */
        void onError(int code, Object error);

    }

    /**
     * Every call is posted to the main handler; for each task the order is onCountUpdate and
     * onDuplicatesQueried, then onUploadPlanned, then onFileResult and onFileUploaded per file,
     * then onTaskStart when the task's files are done and onUploadFinished at the end of the run.
     * The boolean arguments are always false from this class.
     */
    public interface UploadListener {
        void onDuplicatesQueried(List<String> original);
        void onFileResult(String file, String hash);
        void onUploadFinished(FileSource fileSource, boolean stopped);
        void onFileUploaded(String file, String hash, boolean success);
        void onUploadPlanned(List<String> original, List<String> upload);
        void onTaskStart(FileSource fileSource, boolean backupAll);
        void onCountUpdate(int totalCount, long totalSize);
    }

    /**
     * onStop is posted when stopping begins; onStopDone follows after the database is closed and
     * the uploads are cancelled.
     */
    public interface StopListener {
        void onStopDone(boolean auto);
        void onStop(boolean auto);
    }

    public interface BoolCallback {
        void onDone(boolean success);
    }

    /**
     * This class only calls onBackupResult; onProgress is never called.
     */
    public interface BackupCallback {
        void onProgress(int progress);
        void onBackupResult(boolean keep, String path, List<String> fileList, List<String> uploadFileList);

    }

    /**
     * Used when no upload listener is set; only onUploadFinished does anything, logging a warning.
     */
    public static final UploadListener EMPTY_LISTENER = new UploadListener() {
        @Override
        public void onFileResult(String file, String hash) {
        }

        @Override
        public void onTaskStart(FileSource fileSource, boolean backupAll) {
        }

        @Override
        public void onFileUploaded(String file, String hash, boolean success) {
        }

        @Override
        public void onUploadFinished(FileSource fileSource, boolean stopped) {
            BackupLogger.logWarn("default listener onUploadFinished");
        }

        @Override
        public void onUploadPlanned(List<String> original, List<String> upload) {
        }

        @Override
        public void onCountUpdate(int totalCount, long totalSize) {
        }

        @Override
        public void onDuplicatesQueried(List<String> original) {
        }
    };

}
