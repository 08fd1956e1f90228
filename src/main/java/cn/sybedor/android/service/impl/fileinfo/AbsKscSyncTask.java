/*
 * Base for a sync job that runs on a worker, can be merged with other tasks of the same key, and
 * can expand into sub-tasks whose completion it waits for. Progress is a bit mask passed to
 * applyState: run applies bits 1 and 2, finishing its own work applies 4, and final completion
 * applies 8. dispatchState acts on each new bit once: it commits to the DBTask, posts the task
 * back to the service, notifies the listener and broadcasts a local state. Merged tasks hang under
 * a root, share its DBTask and receive every state it applies, while sub-tasks report back through
 * onComplete.
 */
package cn.sybedor.android.service.impl.fileinfo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.sybedor.android.log.Log;
import cn.sybedor.android.provider.DBTask;
import cn.sybedor.android.provider.FileReq;
import cn.sybedor.android.provider.FileReq.ActionRule;
import cn.sybedor.android.provider.SyncFileHelper;
import cn.sybedor.android.sdk.exception.KscException;
import cn.sybedor.android.sdk.internal.OAuthApi;
import cn.sybedor.android.service.Config;
import cn.sybedor.android.service.ConfigFactory;
import cn.sybedor.android.utils.SystemProperties;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.Future;

import org.apache.http.util.LangUtils;

public abstract class AbsKscSyncTask implements OnTaskCompleteListener, Runnable {

    private static final boolean debugEnabled = SystemProperties.getBoolean(
            "ksc.mid.debug.syncfile", false);
    private static final String TAG = "AbsKssSyncTask";

    protected final KscFileInfoService service;
    protected final Context context;
    protected final SyncFileHelper fileHelper;
    protected final String key;
    protected final FileReq req;
    protected final OnTaskCompleteListener listener;
    protected final int syncMode;

    // Field for collecting sub-task
    private boolean collected = false;

    // Fields for merging
    private LinkedList<AbsKscSyncTask> mergedTasks; // tasks merged into this
    private AbsKscSyncTask parent; // task this one is merged into
    protected boolean ready = false;

    // Field for deferred
    private boolean deferred = false; // whether completion waits for other tasks

    // Fields for state
    private int stateMask; // state bits used to notify the listener
    private boolean cancelled = false;
    private boolean completed = false;
    protected Throwable error;
    private int flags = 0;

    // Sub-tasks that have not completed yet, by key.
    private final HashMap<String, AbsKscSyncTask> pendingTasks;
    private Future<?> future;

    protected DBTask dbTask;
    private ActionRule actionRule;
    protected int localState;

    public AbsKscSyncTask(KscFileInfoService service, String key, Uri u, OnTaskCompleteListener listener,
            DBTask dbTask, int syncMode) {
        this.service = service;
        this.context = service.mService;
        this.fileHelper = new SyncFileHelper(context);
        this.key = key;
        this.req = u == null ? null : new FileReq(u);

        this.listener = listener;
        // Bit 1 starts set, so the applyState(3) in run only dispatches bit 2.
        stateMask = 1;
        pendingTasks = new HashMap<String, AbsKscSyncTask>();

        this.dbTask = dbTask;
        this.actionRule = req == null ? ActionRule.AUTO : req.refreshRule;
        localState = 0;
        this.syncMode = syncMode;
    }

    /**
     * Attaches a task with an equal key and returns whether the keys matched. If this task cannot
     * absorb it but an already merged task can, that task's tryMerge is called instead and its
     * result is ignored. Otherwise the newcomer takes this task as parent and shares its DBTask.
     * The current state is then replayed onto it with this task as source, so bit 8 reaches it
     * only if it is deferred.
     */
    synchronized boolean tryMerge(AbsKscSyncTask asyncSyncTask) {
        if (asyncSyncTask == this)
            return false;

        boolean matched = isSameKey(asyncSyncTask);
        if (matched) {
            if (mergedTasks == null) {
                mergedTasks = new LinkedList<AbsKscSyncTask>();
            }

            AbsKscSyncTask bestRoot = null;
            if (!isMergeable(asyncSyncTask) && !mergedTasks.isEmpty()) {
                for (AbsKscSyncTask m : mergedTasks) {
                    if (m.isMergeable(asyncSyncTask)) {
                        bestRoot = m;
                        break;
                    }
                }
            }
            if (bestRoot == null)
                bestRoot = this;

            if (bestRoot != this) {
                bestRoot.tryMerge(asyncSyncTask);
            } else {
                matched = true;
                asyncSyncTask.parent = this;
                asyncSyncTask.dbTask = dbTask;
                mergedTasks.add(asyncSyncTask);
                asyncSyncTask.applyState(stateMask, this);

                if (debugEnabled) {
                    Log.d(TAG, "" + asyncSyncTask + "is merge to "
                            + this);
                    Log.d(TAG, "This state:" + stateMask);
                }
            }
        }
        // A merged request with the FORCE rule upgrades this task's rule, so shouldRefresh later
        // returns true.
        if (matched) {
            if (actionRule != ActionRule.FORCE && asyncSyncTask.req != null
                    && asyncSyncTask.req.refreshRule == ActionRule.FORCE) {
                actionRule = ActionRule.FORCE;
            }
        }
        return matched;
    }

    private boolean shouldRefresh() {
        if (actionRule == ActionRule.FORCE)
            return true;
        if (dbTask.isNeedRefresh())
            return true;
        return false;
    }

    /**
     * Returns null in two cases, and the caller must stop on both. If no refresh is needed, the
     * task is marked ready and finished through bit 4 without a fetch. If the service has no API
     * for the key, error 500001 is set and the task completes fully with 15.
     */
    protected OAuthApi getApi() {
        synchronized (this) {
            if (!shouldRefresh()) {
                onPrepare();
                ready = true;
                applyState(7, this);
                return null;
            }
        }
        OAuthApi api = service.getOAuthApi(key);
        if (api == null) {
            error = new KscException(500001,
                    "Faied get API instance for " + key);
            applyState(15, this);
        }
        return api;
    }

    protected void onPrepare() {
    }

    // Each state bit is applied once, then passed on to the merged tasks.
    protected synchronized void applyState(int state, AbsKscSyncTask src) {
        // An exact match also returns before the merged tasks are visited.
        if (stateMask == state) {
            return;
        }

        // Bits are handled lowest first, so applying 15 to a fresh task dispatches 2, 4 and 8 in
        // that order, all under this task's lock.
        if (((state & 1) != 0)
                && ((stateMask & 1) == 0)) {
            stateMask |= 1;
            dispatchState(1);
        }

        if (((state & 2) != 0)
                && ((stateMask & 2) == 0)) {
            stateMask |= 2;
            dispatchState(2);
        }

        if (((state & 4) != 0)
                && ((stateMask & 4) == 0)) {
            stateMask |= 4;
            dispatchState(4);
        }

        if (((state & 8) != 0)
                && ((stateMask & 8) == 0)) {
            // Bit 8 coming from another task, such as a root passing its state down, completes
            // this task only when it is deferred; otherwise the bit is not recorded here.
            if (src == this) {
                stateMask |= 8;
                dispatchState(8);
            } else {
                checkDeferred(src);
            }
        }

        if (mergedTasks != null) {
            for (AbsKscSyncTask merged : mergedTasks)
                merged.applyState(state, this);
        }
    }

    protected void markDeferred() {
        deferred = true;
    }

    protected boolean isDeferred() {
        return deferred;
    }

    protected void checkDeferred(AbsKscSyncTask src) {
        if (!isDeferred())
            return;

        stateMask |= 8;
        dispatchState(8);
    }

    @Override
    public synchronized void run() {
        // Setting bit 2 broadcasts local state 0 before the DB start is committed.
        applyState(3, this);
        dbTask.commitStart(context);
        if (debugEnabled) {
            Log.d(TAG, "Start task:" + this);
        }
    }

    /**
     * The error rides on each broadcast that follows and makes the task not ready.
     */
    public synchronized void setError(Throwable err) {
        this.error = err;
        applyState(15, this);
    }

    boolean isReady() {
        // Ready when any task up the merge chain is ready, or when this task is ready without an
        // error; a merged task with an error still counts as ready if its parent is.
        return parent != null && parent.isReady() || ready && (error == null);
    }

    /**
     * Bit 4 commits the DB end with the readiness of that moment, posts the task to the service
     * and tells the listener false. Bit 8 does the same with true and sets completed, which cancel
     * checks. Bit 1 has no action.
     */
    private synchronized void dispatchState(int mask) {
        switch (mask) {
        case 2:
            applyLocalState(1);
            break;
        case 4:
            dbTask.commitEnd(context, isReady());
            applyLocalState(2);
            service.postSyncTask(this, false);
            if (listener != null)
                listener.onComplete(this, false);
            break;
        case 8:
            applyLocalState(4);
            service.postSyncTask(this, true);
            if (listener != null) {
                listener.onComplete(this, true);
            }
            completed = true;
            break;
        default:
            break;
        }
    }

    /**
     * Each higher local bit also sets the lower ones, so a skipped stage is never broadcast later:
     * applying 4 to a localState of 0 sets 7 and sends only state 1, and a later applying of 1
     * does nothing.
     */
    protected synchronized void applyLocalState(int state) {
        if (((state & 1) != 0)
                && ((localState & 1) == 0)) {
            localState |= 1;
            sendState(0);
        }

        if (((state & 2) != 0)
                && ((localState & 2) == 0)) {
            localState |= 3;
            sendState(2);
        }

        if (((state & 4) != 0)
                && ((localState & 4) == 0)) {
            localState |= 7;
            sendState(1);
        }
    }

    protected void sendState(int state) {
        if (req == null)
            return;
        if (!req.notify)
            return;
        // The state 2 broadcast is dropped while the task is neither ready nor failed; states 0
        // and 1 always go out when the request asks for notification.
        if (error != null || ready || state != 2) {
            Config c = ConfigFactory.getConfig(context);
            final String action = c
                    .getAction("DB_SYNC");
            final Intent updateIntent = new Intent(action);
            updateIntent.setData(req.uri);
            updateIntent.putExtra("state", state);
            if (error != null)
                updateIntent.putExtra("IKscService.ERROR", error);
            if (context != null)
                context.sendBroadcast(updateIntent);
        }
    }

    protected boolean isSameKey(AbsKscSyncTask asyncSyncTask) {
        return LangUtils.equals(key, asyncSyncTask.key);
    }

    /**
     * Runs at most once per task and never after an error; later calls return null, as does a task
     * whose shouldRun is false. Sub-tasks are indexed by key, so two with the same key fill one
     * slot and the later one replaces the earlier.
     */
    public Collection<AbsKscSyncTask> collectSubTasks() {
        if (!this.collected && error == null) {
            collected = true;

            Collection<AbsKscSyncTask> subtasks = null;
            if (shouldRun()) {
                inheritFrom(parent);
                subtasks = createSubTasks();
                if (subtasks != null) {
                    for (AbsKscSyncTask subtask : subtasks) {
                        pendingTasks.put(subtask.getKey(), subtask);
                    }
                }
            }
            return subtasks;
        }
        return null;
    }

    /**
     * A task that is mergeable with its parent becomes deferred, so the parent's bit 8 completes
     * it.
     */
    protected void inheritFrom(AbsKscSyncTask parent) {
        if (parent != null) {
            this.ready = parent.ready;
        }

        if (parent != null && this.isMergeable(parent)) {
            markDeferred();
        }
    }

    public void fail() {
        applyState(15, this);
    }

    /**
     * Only the final notification, sent with true at bit 8, counts: the first sub-task error is
     * kept, the sub-task leaves pendingTasks, and when none remain this task completes with 15.
     * Notifications with false, sent at bit 4, are ignored.
     */
    @Override
    public void onComplete(AbsKscSyncTask task, boolean failed) {
        if (failed) {
            String key = task.getKey();
            if (this.error == null && task.error != null)
                this.error = task.error;
            pendingTasks.remove(key);
            if (pendingTasks.isEmpty()) {
                applyState(15, this);
            }
        }
    }

    /** Handles the data fetched by this task. */
    public abstract void onDataReceived(Object response);

    /**
     * Reads the modes of this task and its directly merged tasks. Bit 1 always runs. Bit 4 runs
     * while the full sync is not done and the network allows it. Bit 2 runs while the partial sync
     * is not done, the network allows it and the service depth exceeds the request depth: a depth
     * of 3 against a request of 2 runs, against 3 it does not. A blocked network records the mode
     * with markFlags and falls through to the next check.
     */
    protected boolean shouldRun() {
        int flag = getMergedSyncMode();
        if ((flag & 1) != 0)
            return true;
        if ((flag & 4) != 0
                && !service.isSynced(isShare(), true)) {
            if (service.isNetworkAllowed(true)) {
                return true;
            } else {
                markFlags(4);
            }
        }
        if ((flag & 2) != 0
                && !service.isSynced(isShare(), false)) {
            if (service.isNetworkAllowed(false)) {
                int refreshDepth = service.getPartSyncDepth(isShare());
                int reqDepth = getReqLimit();
                return refreshDepth > reqDepth;
            } else {
                markFlags(2);
            }
        }
        return false;
    }

    protected boolean isShare() {
        return dbTask.isForShare();
    }

    protected abstract boolean isMergeable(AbsKscSyncTask asyncSyncTask);

    public abstract String getKey();

    protected abstract Collection<AbsKscSyncTask> createSubTasks();

    protected Runnable getRunnable() {
        return this;
    }

    public synchronized void setFuture(Future<?> future) {
        this.future = future;
    }

    protected synchronized boolean isCancelled() {
        return cancelled;
    }

    /**
     * Does nothing until a future is set; KscCursorSyncTask clears its future once it finishes,
     * which makes later calls no-ops. A task that has not completed gets a ThreadDeath error and
     * completes fully.
     */
    public synchronized void cancel() {
        if (future != null) {
            cancelled = true;
            future.cancel(true);
            if (!completed) {
                error = new ThreadDeath();
                applyState(15, this);
            }
        }
    }

    /**
     * Only direct merged tasks are included, not tasks merged beneath them.
     */
    public synchronized int getMergedSyncMode() {
        int flag = syncMode;
        if (mergedTasks != null) {
            for (AbsKscSyncTask merged : mergedTasks) {
                flag |= merged.syncMode;
            }
        }
        return flag;
    }

    protected int getReqLimit() {
        if (req == null)
            return 0;
        return req.depth;
    }

    /**
     * Sets the flag on this task and its direct merged tasks, where hasFlag reads it.
     */
    private synchronized void markFlags(int syncMode) {
        flags |= syncMode;
        if (mergedTasks != null) {
            for (AbsKscSyncTask merged : mergedTasks) {
                merged.flags |= syncMode;
            }
        }
    }

    public boolean hasFlag(int flag) {
        return (flags & flag) != 0;
    }
}
