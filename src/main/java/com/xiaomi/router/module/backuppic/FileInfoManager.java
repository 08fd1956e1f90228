/*
 * Runs backup-file hashing and database work on one named handler thread and hands results to
 * caller-supplied callbacks. Each public request posts a Runnable to workHandler, which wraps the
 * request in a task, adds it to the urgent or normal deque and calls processNextTask. That method
 * takes urgent tasks before normal ones. After a task computes, it posts its result and calls
 * processNextTask again, so queued work drains one task after another on the same thread. The
 * deques and the database are used only from Runnables posted to workHandler. Construction opens
 * the database on that thread, and close clears the queues, closes the database and can quit the
 * thread.
 */
package com.xiaomi.router.module.backuppic;

import android.content.Context;
import android.os.Handler;

import com.xiaomi.router.common.util.CollectionUtils;
import com.xiaomi.router.common.util.HandlerManager;
import com.xiaomi.router.module.backuppic.db.BackupDbManager;
import com.xiaomi.router.module.backuppic.hash.FileHasher;
import com.xiaomi.router.module.backuppic.helpers.BackupLogger;
import com.xiaomi.router.module.backuppic.listing.FileSource;

import java.io.File;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class FileInfoManager {
    /**
     * Non-null sentinel returned by UpdateFileInfoTask, so deliver reports ok as true for a task
     * that has no real result.
     */
    private static final Object COMPLETED_MARKER = new Object();

    /**
     * The same name is used to obtain the handler and, in close, to quit the thread, so both calls
     * reach the same thread.
     */
    private final String threadName = DEFAULT_THREAD_NAME;

    private BackupDbManager database;
    private Handler workHandler;

    private Context context;
    public static final String DEFAULT_THREAD_NAME = "HashAndDbThread";

    /**
     * Volatile because callers read it on their own threads (updateFileInfo, checkNotClosed),
     * while close and the startup Runnable write it.
     */
    private volatile boolean closed;

    /**
     * One unit of queued work. enqueueTask or enqueueTaskFirst sets callback before the task can
     * run, and compute always runs on the work thread.
     */
    private abstract class FileInfoTask<T> {
        public ResultCallback<T> callback;

        public abstract boolean requiresDatabase();

        public abstract T compute();

        /**
         * Computes synchronously, posts the result, then starts the next queued task. The
         * following task therefore runs inside this call, before execute returns.
         */
        public void execute(Handler cb) {
            T result = compute();
            deliver(result, cb);
            processNextTask();
        }

        public void deliver(final T result, Handler cb) {
            // A null handler means no delivery at all. The startup OpenDbTask relies on this
            // because it is run with no callback.
            if (cb == null) {
                return;
            }
            final ResultCallback<T> target = callback;
            cb.post(new Runnable() {
                @Override
                public void run() {
                    // ok is true exactly when result is non-null. A Boolean false still counts as
                    // ok, and hash queries always report ok because resolveFileHash never returns
                    // null.
                    target.onResult(result != null, result);
                }
            });
        }

    }

    /**
     * Reports whether the database is open after openDb. startWorkThread runs it directly rather
     * than through the queues.
     */
    private class OpenDbTask extends FileInfoTask {

        private Context context;

        @Override
        public boolean requiresDatabase() {
            // It opens the database itself, so the open-database check in processNextTask must not
            // hold it back.
            return false;
        }

        @Override
        public Object compute() {
            return openDatabase();
        }

        OpenDbTask(Context context) {
            this.context = context;
        }

        public Boolean openDatabase() {
            database.openDb(this.context);
            return database.isOpen();
        }
    }


    /**
     * close calls only closeDatabase, directly. Its result is true when the database reports
     * itself closed afterwards.
     */
    private class CloseDbTask extends FileInfoTask {

        @Override
        public boolean requiresDatabase() {
            return false;
        }

        @Override
        public Object compute() {
            return closeDatabase();
        }

        public Boolean closeDatabase() {
            database.closeDb();
            return !database.isOpen();
        }
    }

    private class DeleteUploadedStateTask extends FileInfoTask {

        @Override
        public boolean requiresDatabase() {
            return true;
        }

        @Override
        public Object compute() {
            return deleteUploadedStates();
        }

        public Boolean deleteUploadedStates() {
            // The result is whatever clearUploadStates returns. deleteUploadedStateRecords puts
            // this task at the head of a queue, so it runs before any waiting tasks.
            return database.clearUploadStates();
        }
    }

    private class QueryHashTask extends FileInfoTask {

        private String path;

        @Override
        public Object compute() {
            return queryHash();
        }

        QueryHashTask(String path) {
            this.path = path;
        }

        /**
         * Yields "" rather than null when no hash could be produced.
         */
        public String queryHash() {
            return resolveFileHash(path);
        }

        @Override
        public boolean requiresDatabase() {
            return true;
        }
    }

    private class QueryHashesTask extends FileInfoTask {

        private List<String> paths;

        @Override
        public Object compute() {
            return queryHashes();
        }

        QueryHashesTask(List<String> paths) {
            this.paths = paths;
        }

        /**
         * Maps each path to its hash, reusing cached hashes. A null or empty list gives an empty
         * map, and duplicate paths collapse into one key.
         */
        public HashMap<String, String> queryHashes() {
            HashMap<String, String> hashes = new HashMap<>();
            List<String> paths = this.paths;
            if (CollectionUtils.isNotEmpty(paths)) {
                for (String path : paths) {
                    hashes.put(path, resolveFileHash(path));
                }
            }
            return hashes;
        }

        @Override
        public boolean requiresDatabase() {
            return true;
        }
    }

    private class QueryUploadedTask extends FileInfoTask {
        private String path;

        @Override
        public Object compute() {
            return isUploaded();
        }

        QueryUploadedTask(String path) {
            this.path = path;
        }

        public Boolean isUploaded() {

            BackupLogger.logInfo("Query if {} uploaded", path);
            // The path counts as uploaded when the database returns any path for this
            // single-element list.
            List<String> paths = database.getUploadedPaths(Collections.singletonList(path));
            boolean uploaded = CollectionUtils.isNotEmpty(paths);
            BackupLogger.logInfo("Queried {} uploaded : {}", path, uploaded);
            return uploaded;
        }

        @Override
        public boolean requiresDatabase() {
            return true;
        }
    }

    /**
     * The constructor argument contentUri is stored in size and passed to upsertUploadState as its
     * own argument, next to the file's measured length.
     */
    private class UpdateFileInfoTask extends FileInfoTask<Object> {

        private String path;
        private String hash;
        private int fileType;
        private long size;

        private UpdateFileInfoTask(String path, String hash, int fileType,
                                   long contentUri) {

            this.path = path;
            this.hash = hash;
            this.fileType = fileType;
            this.size = contentUri;
        }

        @Override
        public Object compute() {
            // Length and modification time are read when the task runs, not when it was requested.
            // For a missing file, File reports both as 0.
            File file = new File(path);
            long fileSize = file.length();
            long modifiedTime = file.lastModified();
            database.upsertUploadState(path, hash, fileType, fileSize, this.size, modifiedTime);
            return COMPLETED_MARKER;
        }


        @Override
        public boolean requiresDatabase() {
            return true;
        }
    }

    private class FilterNotUploadedTask extends FileInfoTask {
        private FileSource source;

        @Override
        public Object compute() {
            return filterNotUploaded();
        }

        FilterNotUploadedTask(FileSource source) {
            this.source = source;
        }

        public List<String> filterNotUploaded() {
            // A null or empty listing is returned unchanged, and a null listing is delivered with
            // ok false. Otherwise the result is the list getUploadedPaths returns for the listed
            // paths.
            List<String> paths = source.listFiles();

            if (CollectionUtils.isEmpty(paths)) {
                return paths;
            }
            return database.getUploadedPaths(paths);
        }


        @Override
        public boolean requiresDatabase() {
            return true;
        }
    }

    public void deleteUploadedStateRecords(final ResultCallback<Boolean> callback) {
        BackupLogger.logDebug("delete uploaded state records");
        // The work is posted even after close. The task goes to the front of the urgent queue.
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                BackupLogger.logDebug("execute : delete uploaded state records");
                DeleteUploadedStateTask task = new DeleteUploadedStateTask();
                FileInfoManager.this.enqueueTaskFirst(task, callback, true);
            }
        });
    }


    /**
     * Both deques are touched only on the work thread, so they need no locking. The urgent deque
     * is always drained before the normal one.
     */
    private final Deque<FileInfoTask> normalQueue = new LinkedList<>();
    private final Deque<FileInfoTask> urgentQueue = new LinkedList<>();

    /**
     * Starting the thread here posts the open-database Runnable first, so every request posted
     * later is handled after the open attempt.
     */
    public FileInfoManager(Context context, String dbPath) {
        this.context = context;
        database = new BackupDbManager(dbPath);
        startWorkThread();

    }

    public String getDbPath() {
        return database.getDbName();
    }

    private void startWorkThread() {
        // The handler is looked up by name, which lets restartWorkThread obtain a live handler
        // again after close quit the thread.
        workHandler = HandlerManager.getThreadHandler(threadName);
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs outside the queues with a null handler, so no callback fires. closed is
                // cleared even if the open failed.
                new OpenDbTask(context).execute(null);
                closed = false;
            }
        });
    }

    public void queryFileHash(final String path, final ResultCallback<String> callback, final boolean urgent) {

        workHandler.post(new Runnable() {
            @Override
            public void run() {
                QueryHashTask task = new QueryHashTask(path);
                enqueueTask(task, callback, urgent);
            }
        });
    }

    public void queryFileHashes(final List<String> paths, final ResultCallback<HashMap<String, String>> callback, final boolean urgent) {

        workHandler.post(new Runnable() {
            @Override
            public void run() {
                QueryHashesTask hashesTask = new QueryHashesTask(paths);
                enqueueTask(hashesTask, callback, urgent);
            }
        });
    }

    public void queryUploaded(final String path, final ResultCallback<Boolean> callback, final boolean urgent) {

        workHandler.post(new Runnable() {
            @Override
            public void run() {
                QueryUploadedTask queryUploadedTask = new QueryUploadedTask(path);
                enqueueTask(queryUploadedTask, callback, urgent);
            }
        });
    }


    /**
     * When closed, the request is dropped with only a log line and the callback is never called.
     * fileType is fixed at 1, and the task goes to the head of its queue.
     */
    public void updateFileInfo(final String path, final String hash,
                               final long contentUri,
                               final ResultCallback<Object> callback, final boolean urgent) {
        if (closed) {
            BackupLogger.logDebug("failed to update file info {} for FileInfoManager closed.", path);
            return;
        }

        workHandler.post(new Runnable() {
            @Override
            public void run() {
                UpdateFileInfoTask task = new UpdateFileInfoTask(path, hash, 1,
                        contentUri);

                enqueueTaskFirst(task, callback, urgent);
            }
        });
    }

    public void filterUnuploaded(final FileSource source,
                                 final ResultCallback<List<String>> callback, final boolean urgent) {

        // Only logs when closed. The request is still posted and queued.
        checkNotClosed();

        workHandler.post(new Runnable() {
            @Override
            public void run() {
                FilterNotUploadedTask queryExistTask = new FilterNotUploadedTask(source);
                enqueueTask(queryExistTask, callback, urgent);
            }
        });

    }

    private void checkNotClosed() {
        if (closed) {
            BackupLogger.logError("FileInfoManager is already closed");
        }
    }

    public void restartWorkThread() {
        startWorkThread();
    }

    /**
     * closed is set at once on the caller's thread, so later updateFileInfo calls are refused. The
     * rest runs on the work thread after everything already posted.
     */
    public void close(final boolean stopThread, final CloseListener listener) {
        BackupLogger.logDebug("close FileInfoManager, stop work handler {}", stopThread);
        closed = true;

        workHandler.post(new Runnable() {
            @Override
            public void run() {
                // Pending tasks are discarded and their callbacks never fire.
                normalQueue.clear();
                urgentQueue.clear();
                if (database != null && database.isOpen()) {
                    // Closes directly instead of queuing, so the close happens even though the
                    // queues were just emptied.
                    new CloseDbTask().closeDatabase();
                } else {
                    BackupLogger.logDebug("database already closed.");
                }

                if (stopThread) {
                    // After the thread quits, restartWorkThread is needed before further requests
                    // can be handled.
                    HandlerManager.quitThread(threadName);
                }

                // The listener is called on the work thread, after the database close and any
                // thread quit have been requested.
                if (listener != null) {
                    listener.onClosed();
                }
            }
        });
    }

    /**
     * Discards queued tasks on the work thread without calling their callbacks.
     */
    public void clearPendingTasks() {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                normalQueue.clear();
                urgentQueue.clear();
            }
        });
    }

    private void processNextTask() {
        boolean quickQueueTask = false;
        FileInfoTask task = null;
        if (!urgentQueue.isEmpty()) {
            quickQueueTask = true;
            task = urgentQueue.poll();
        } else if (!normalQueue.isEmpty()) {
            task = normalQueue.poll();
        }

        if (task == null) {
            return;
        }
        // When the database is not open, the task goes back to the tail of its own queue and
        // processing stops. It runs only after a later enqueue triggers processNextTask while the
        // database is open.
        if (task.requiresDatabase() && !database.isOpen()) {
            Deque<FileInfoTask> queue = selectQueue(quickQueueTask);
            queue.add(task);
            BackupLogger.logError("Database is not open, DB is broken or logical error. {}", task);
            return;
        }

        // The callback must be non-null here. A null handler from it makes the result post back
        // onto the work thread.
        Handler cb = task.callback.getHandler();
        task.execute(cb == null ? workHandler : cb);

    }

    /**
     * Appends to the tail, so tasks in the same queue run first-in, first-out.
     */
    private <T> void enqueueTask(FileInfoTask<T> task, ResultCallback<T> callback, boolean quickQueue) {

        task.callback = callback;
        Deque<FileInfoTask> queue = selectQueue(quickQueue);
        queue.add(task);

        processNextTask();
    }

    /**
     * Pushes to the head, so this task runs before anything already waiting in that queue.
     */
    private <T> void enqueueTaskFirst(FileInfoTask<T> task, ResultCallback<T> callback, boolean quickQueue) {

        task.callback = callback;
        Deque<FileInfoTask> queue = selectQueue(quickQueue);
        queue.addFirst(task);

        processNextTask();
    }

    /**
     * The cache is keyed on path, modification time and size. If a file is edited and its
     * modification time changes, the lookup misses, the file is hashed again and the new hash is
     * stored. A failed hash is not cached and is returned as "".
     */
    private String resolveFileHash(String path) {
        String hash = null;
        File file = new File(path);
        long modifiedTime = file.lastModified();
        long fileSize = file.length();
        hash = database.getCachedHash(path, modifiedTime, fileSize);
        if (hash == null) {
            hash = FileHasher.hashFile(path);
            if (hash != null) {
                database.putHashCache(path, hash, modifiedTime, fileSize);
            }
        }
        return hash == null ? "" : hash;
    }


    private Deque<FileInfoTask> selectQueue(boolean quick) {
        return quick ? urgentQueue : normalQueue;
    }


    /**
     * getHandler picks the thread onResult runs on. Returning null means the work thread.
     */
    public interface ResultCallback<T> {
        Handler getHandler();

        void onResult(boolean ok, T result);
    }

    public interface CloseListener {
        void onClosed();
    }
}
