package cn.sybedor.android.service.backup.common;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;

import cn.sybedor.android.log.Log;
import cn.sybedor.android.service.aidl.ISyncOperationCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the sync operations of one kind of data (contacts, SMS, call log) for the current account
 * and reports their results: the operation's own callbacks get its results, and the progress
 * receivers registered here get every step's progress. Results travel as an OperationResult
 * parcelled under "receiver".
 */
public abstract class SyncOperator {
    private static final String TAG = "SyncOperator";

    public BaseBackupInstance backupInstance;
    public Context context;
    public final DataCacheManager dataCacheManager = new DataCacheManager();
    /** The operation being run; null between operations. */
    public SyncOperation currentOperation;
    /** 0 when idle; a status refresh or a dispatch in progress sets it non-zero. */
    public Integer runningCount = 0;
    public final Object runningLock = new Object();

    private String account;
    private final RemoteCallbackList<ISyncOperationCallback> progressReceivers =
            new RemoteCallbackList<ISyncOperationCallback>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    /** Whether account is the account this operator works for. */
    public boolean matchesAccount(String account) {
        return !TextUtils.isEmpty(account) && TextUtils.equals(this.account, account);
    }

    public void registerCallback(ISyncOperationCallback callback) {
        progressReceivers.register(callback);
    }

    public boolean unregisterCallback(ISyncOperationCallback callback) {
        return progressReceivers.unregister(callback);
    }

    /** The operations waiting behind the current one; set by the SyncHandler that runs them. */
    protected OperationQueue operationQueue;

    public void setOperationQueue(OperationQueue queue) {
        operationQueue = queue;
    }

    /** Whether an operation is running (started and not yet ended). */
    public boolean hasCurrentOperation() {
        return currentOperation != null;
    }

    /** Makes operation the current one, with its progress at the first step. */
    public void startOperation(SyncOperation operation) {
        currentOperation = operation;
        SyncProgress progress = operation.getProgress();
        progress.stepIndex = 0;
        progress.percent = 0;
    }

    /** The number of steps of the current operation. */
    public void setTotalProgress(int steps) {
        if (currentOperation != null) {
            currentOperation.getProgress().stepCount = steps;
        }
    }

    /** Moves the current operation one step on and tells the progress receivers. */
    public void advanceProgress() {
        if (currentOperation == null) {
            return;
        }
        SyncProgress progress = currentOperation.getProgress();
        progress.stepIndex++;
        progress.percent = progress.stepCount > 0
                ? Math.min(100, progress.stepIndex * 100 / progress.stepCount) : 0;
        broadcast(progressReceivers, makeResult(progress, OperationResult.ResultType.RT_PROGRESS,
                SyncErrorCode.SYNC_PROGRESS));
    }

    /** Whether the current operation was cancelled. */
    public boolean isCurrentFlagSet() {
        return currentOperation != null && currentOperation.suspended;
    }

    /** Cancels the operation made at id: the current one stops at its next step. */
    public void cancelOperation(long id) {
        SyncOperation op = currentOperation;
        if (op != null && op.getCreateTime() == id) {
            op.setSuspended(true);
        }
    }

    /** Forgets the current operation and the cached statuses (e.g. when the account changes). */
    public void reset() {
        if (currentOperation != null) {
            currentOperation.setSuspended(true);
        }
        currentOperation = null;
        dataCacheManager.clear();
        synchronized (runningLock) {
            runningCount = 0;
        }
    }

    /** Runs a status refresh unless one is running. */
    protected void executeOnce(Runnable runnable) {
        synchronized (runningLock) {
            if (runningCount != 0) {
                return;
            }
            runningCount = 1;
        }
        executor.execute(runnable);
    }

    /** Ends the current operation with value. */
    protected void reportSuccess(Object value, OperationResult.ResultType type) {
        finish(makeResult(value, type, SyncErrorCode.SYNC_OK));
    }

    /** Ends the current operation with value and code. */
    protected void broadcastValue(String value, SyncErrorCode code) {
        finish(makeResult(value, OperationResult.ResultType.RT_DEFAULT, code));
    }

    /** Ends the current operation with the error code. */
    protected void broadcastError(SyncErrorCode code) {
        broadcastValue("", code);
    }

    /** Answers one caller with the error code, outside any operation. */
    public void replyError(SyncErrorCode code, ISyncOperationCallback callback) {
        reply(callback, makeResult("", OperationResult.ResultType.RT_DEFAULT, code));
    }

    /** Answers one caller with the current operation's progress (empty when idle). */
    protected void replyProgress(ISyncOperationCallback callback) {
        SyncProgress progress = currentOperation != null ? currentOperation.getProgress() : new SyncProgress();
        reply(callback, makeResult(progress, OperationResult.ResultType.RT_PROGRESS, SyncErrorCode.SYNC_PROGRESS));
    }

    /** Answers one caller with value. */
    protected void replyResult(Object value, OperationResult.ResultType type, ISyncOperationCallback callback) {
        reply(callback, makeResult(value, type, SyncErrorCode.SYNC_OK));
    }

    private static Bundle makeResult(Object value, OperationResult.ResultType type, SyncErrorCode code) {
        OperationResult result = new OperationResult();
        result.setValue(value, type);
        result.setErrorCode(code);
        Bundle bundle = new Bundle();
        bundle.putParcelable("receiver", result);
        return bundle;
    }

    private void finish(Bundle result) {
        SyncOperation op = currentOperation;
        if (op != null) {
            op.dispatchResult(result);
        }
        // The operation has ended, so the handler may start the next one.
        currentOperation = null;
        broadcast(progressReceivers, result);
    }

    private static void reply(ISyncOperationCallback callback, Bundle result) {
        if (callback == null) {
            return;
        }
        try {
            callback.complete(result);
        } catch (RemoteException e) {
            Log.w(TAG, "Callback is gone", e);
        }
    }

    private static synchronized void broadcast(RemoteCallbackList<ISyncOperationCallback> list, Bundle result) {
        int n = list.beginBroadcast();
        try {
            for (int i = 0; i < n; i++) {
                try {
                    list.getBroadcastItem(i).complete(result);
                } catch (RemoteException e) {
                    // a dead receiver is dropped by the list
                }
            }
        } finally {
            list.finishBroadcast();
        }
    }

    // The work of each kind of operator; the default does nothing.

    public void reportStatus(ISyncOperationCallback callback) {
    }

    public void setStatusFlag(boolean flag) {
    }

    public void notifyStatus() {
    }

    public void dispatchSyncOperation() {
    }

    public void cacheLocalContacts() {
    }

    public void cacheLocalFull() {
    }

    public void cacheCloudContacts() {
    }

    public void cacheCloudDiff() {
    }

    public void cacheCloudDeleted() {
    }

    public void deleteLocalContacts() {
    }

    public void deleteCloudContacts() {
    }

    public void recoverAtTime() {
    }

    public void recoverDeletedContacts() {
    }

    public void resolveConflicts() {
    }

    public void reportRecordList() {
    }

    public void reportLocalDiffCount() {
    }

    public void reportLocalContactCount() {
    }

    public void reportConflictedContacts() {
    }

    public void reportCloudDiffCount() {
    }

    public void reportCloudDiffCountNow() {
    }

    public void reportCloudDeletedCount() {
    }

    public long getSyncTime() {
        return 0;
    }

    public boolean isSyncEnabled() {
        return false;
    }

    public boolean isEnvironmentReady() {
        return backupInstance != null;
    }

    /** Records that the account's data is synced (switch on/off); the status is refreshed. */
    public void markContactSynced(String accountName, boolean used) {
        notifyStatus();
    }

    /** Records that the account's data is not synced (switch on/off); the status is refreshed. */
    public void markContactUnsynced(String accountName, boolean used) {
        notifyStatus();
    }
}
