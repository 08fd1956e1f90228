/*
 * Sync task that fetches file changes from a cursor, in share or private mode, and records them
 * locally. run fetches through the API on a worker and passes the result to the service.
 * onDataReceived stores the changed files; with no file ids left it finishes the task, otherwise
 * it posts the task back so collectSubTasks first expands it into one file-info task per id. A
 * later expansion chains a cursor task from the service's current cursor, or lists a root folder
 * when there is no cursor. A new private cursor is saved only when the task reaches state 7.
 */
package cn.sybedor.android.service.impl.fileinfo;

import android.net.Uri;
import android.text.TextUtils;

import cn.sybedor.android.log.Log;
import cn.sybedor.android.provider.DBTask;
import cn.sybedor.android.provider.FileReq;
import cn.sybedor.android.provider.FileReq.ActionRule;
import cn.sybedor.android.provider.KssFolder;
import cn.sybedor.android.sdk.exception.IKscError;
import cn.sybedor.android.sdk.internal.OAuthApi;
import cn.sybedor.android.sdk.model.FileSyncInfo;
import cn.sybedor.android.sdk.model.SybedorFile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Future;

import org.apache.http.util.LangUtils;

public class KscCursorSyncTask extends AbsKscSyncTask {

    private final String cursor;
    protected final boolean shareMode;

    private boolean expanded;
    private boolean dataReceived;
    private ArrayList<String> pendingIds;
    private String newCursor;

    public KscCursorSyncTask(KscFileInfoService service, String key,
            String cursor, boolean share, Uri u, OnTaskCompleteListener listener,
            int syncMode) {
        super(service, key, u, listener, createDBTask(cursor, share), syncMode);
        this.cursor = cursor;
        expanded = false;
        dataReceived = false;
        shareMode = share;
    }

    @Override
    public void run() {
        // Once the data is handed to the service, onDataReceived finishes the task.
        boolean posted = true;
        Thread thread = Thread.currentThread();
        thread.setName("FileCursor sync worker - running");
        super.run();

        // A null API means either the local data needed no refresh or no API exists for the key;
        // getApi has already applied the state for either case.
        OAuthApi api = getApi();
        if (api == null)
            return;
        try {
            if (shareMode) {
                FileSyncInfo fs = api.fetchShareFileSyncInfo(cursor);
                if (!isCancelled())
                    service.syncTaskGotData(this, fs);
                else
                    posted = false;
            } else {
                FileSyncInfo fs = api.fetchFileSyncInfo(cursor);
                if (!isCancelled())
                    service.syncTaskGotData(this, fs);
                else
                    posted = false;
            }
        } catch (Throwable e) {
            posted = false;
            error = e;
            Log.w("KssCursorSyncTask",
                    "Meet exception when sync file info by cursor", e);
            if (e instanceof IKscError) {
                IKscError ke = (IKscError) e;
                if (ke.getErrorCode() == 240106) {
                    service.markAuthExpired(key);
                }
            }
        } finally {
            // With no hand-off, the task ends its own work here and drops its future, so a later
            // cancel does nothing.
            if (!posted) {
                applyState(7, this);
                setFuture((Future<?>) null);
            }
            thread.setName("FileCursor sync worker - waiting");
        }
    }

    @Override
    public void onDataReceived(Object response) {
        try {
            FileSyncInfo fs = (FileSyncInfo) response;
            boolean ready = true;
            if (shareMode) {
                if (!isCancelled()) {
                    // An empty starting cursor saves no file changes; only the returned cursor is
                    // kept. In share mode the list goes through handleFileList first, and a false
                    // result both skips saving and leaves the task not ready.
                    if (!TextUtils.isEmpty(cursor)) {
                        List<SybedorFile> files = fs.getSyncInfo();
                        ready = fileHelper.handleFileList(
                                context.getContentResolver(), files);
                        if (ready)
                            pendingIds = fileHelper.saveFileChanges(files);
                    }
                    if (!TextUtils.isEmpty(fs.cursor)) {
                        // The share cursor is stored right away, while the private one waits for
                        // applyState with 7.
                        service.updateCursor(true, fs.cursor);
                    }
                } else {
                    ready = false;
                }
            } else {
                if (!isCancelled()) {
                    if (!TextUtils.isEmpty(cursor)) {
                        List<SybedorFile> files = fs.getSyncInfo();
                        pendingIds = fileHelper.saveFileChanges(files);
                    }
                    if (!TextUtils.isEmpty(fs.cursor)) {
                        newCursor = fs.cursor;
                    }
                } else {
                    ready = false;
                }
            }
            this.ready = ready;
        } catch (Exception e) {
            error = e;
            Log.w("KssCursorSyncTask",
                    "Meet exception when sync file info by cursor", e);
        } finally {
            // With no ids left, which includes an exception thrown before saving, the task
            // finishes through bit 4. Any remaining ids send it back to the service for expansion.
            if (pendingIds == null || pendingIds.isEmpty()) {
                applyState(7, this);
            } else {
                service.postSyncTask(this, false);
            }
            setFuture((Future<?>) null);
        }
    }

    @Override
    protected synchronized void applyState(int state, AbsKscSyncTask src) {
        // The source is always replaced by this, so a bit 8 passed down from a merge parent
        // completes this task directly, not only when it is deferred. After expansion, 15 is
        // lowered to 7 while dataReceived is false. Reaching exactly 7 writes the pending private
        // cursor to the service.
        if (state == 15 && !dataReceived && expanded) {
            state = 7;
        }
        super.applyState(state, this);
        if (state == 7 && !TextUtils.isEmpty(newCursor)) {
            service.updateCursor(false, newCursor);
        }
    }

    @Override
    public String getKey() {
        // Key "a", private mode and cursor "c1" give "a@false:c1".
        return key + "@" + shareMode + ":" + cursor;
    }

    @Override
    protected Collection<AbsKscSyncTask> createSubTasks() {
        Collection<AbsKscSyncTask> subtasks;
        // The first expansion with changed ids returns file-info tasks and sets expanded; every
        // later expansion returns cursor tasks.
        if (!expanded && pendingIds != null && !pendingIds.isEmpty()) {
            subtasks = createFileInfoTasks();
            expanded = true;
        } else {
            subtasks = createCursorTasks();
        }
        return subtasks;
    }

    private Collection<AbsKscSyncTask> createFileInfoTasks() {
        ArrayList<AbsKscSyncTask> subtasks = new ArrayList<AbsKscSyncTask>(pendingIds.size());
        for (String id : pendingIds) {
            // Each id gets a request with the FORCE rule, so that task's shouldRefresh is true.
            Uri u = FileReq.buildFullUri(id, 0,
                    127, FileReq.FileType.ALL,
                    3, -1, null,
                    0, 2,
                    null, ActionRule.FORCE, false, -1, null);
            AbsKscSyncTask task = new KscFileInfoSyncTask(service, key, u, this, getMergedSyncMode());
            subtasks.add(task);
        }
        return subtasks;
    }

    private Collection<AbsKscSyncTask> createCursorTasks() {
        ArrayList<AbsKscSyncTask> subtasks = new ArrayList<AbsKscSyncTask>();
        // With a cursor and sync mode bit 1, a follow-up task is chained from the service's
        // current cursor only when it differs from this one; equal cursors give an empty list.
        if (!TextUtils.isEmpty(cursor) && (syncMode & 1) != 0) {
            String lastCursor = service.getCurrentCursor(shareMode);
            if (!TextUtils.equals(lastCursor, cursor)) {
                AbsKscSyncTask subtask = new KscCursorSyncTask(
                        service, key, lastCursor, shareMode, null, this,
                        1);
                subtasks.add(subtask);
            }
        } else if (shareMode) {
            Uri u = FileReq.buildUriWithRule(KssFolder.getShareRoot(),
                    0, 127,
                    FileReq.FileType.ALL, 2, null);
            AbsKscSyncTask task = new KscFileInfoSyncTask(service, key, u, this, getMergedSyncMode());
            subtasks.add(task);
        } else {
            Uri u = FileReq.buildUriWithRule("/",
                    0, 127,
                    FileReq.FileType.ALL, 1, null);
            AbsKscSyncTask task = new KscFileInfoSyncTask(service, key, u, this, getMergedSyncMode());
            subtasks.add(task);
        }
        return subtasks;
    }

    @Override
    protected boolean isSameKey(AbsKscSyncTask asyncSyncTask) {
        // Only another cursor task with the same base key, cursor and mode matches; other task
        // types never do.
        if (super.isSameKey(asyncSyncTask)) {
            if (asyncSyncTask != null && asyncSyncTask instanceof KscCursorSyncTask) {
                KscCursorSyncTask cursorSync = (KscCursorSyncTask) asyncSyncTask;
                return LangUtils.equals(cursor, cursorSync.cursor)
                        && shareMode == cursorSync.shareMode;
            }
        }
        return false;
    }

    @Override
    protected boolean isMergeable(AbsKscSyncTask task) {
        return isSameKey(task);
    }
    
    @Override
    protected boolean isShare() {
        return shareMode;
    }

    @Override
    public int hashCode() {
        int hash = LangUtils.HASH_SEED;
        hash = LangUtils.hashCode(hash, key);
        hash = LangUtils.hashCode(hash, cursor);
        hash = LangUtils.hashCode(hash, shareMode);
        return hash;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("KssCursorSyncTask");
        sb.append("{syncMode=").append(syncMode).append(" ");
        sb.append("cursor").append("=").append(cursor).append(" ");
        sb.append("share").append("=").append(shareMode).append("}");
        return sb.toString();
    }
    
    /**
     * The DB task is rooted at "/" and records the cursor, with type 6 for share mode and 5
     * otherwise.
     */
    private static DBTask createDBTask(String cursor, boolean share) {
        return new DBTask("/",
                share ? 6 : 5,
                cursor);
    }
}
