/*
 * Declares the calls a client can make on a contact sync service, each keyed by an account string
 * and each able to throw RemoteException when it crosses processes. Most calls ending in Async
 * take an ISyncOperationCallback and return a long at once, so their outcome can only reach the
 * caller later through that callback. The other calls set and read per-account flags in matching
 * pairs, start paging, cancel work, read the last sync time, or act on data passed in a Bundle.
 */
package cn.sybedor.android.service.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;


/**
 * Binder interface IContactSyncService of the service that implements it; transaction codes follow the order of declaration.
 */
public interface IContactSyncService extends IInterface {
    /**
     * Takes the same account and listener pair that unregProgressReceiver receives, but returns
     * nothing to show whether registering worked.
     */
    void regProgressReceiver(String account, ISyncOperationCallback listener) throws RemoteException;

    /**
     * Unlike registration, this returns a boolean from the service.
     */
    boolean unregProgressReceiver(String account, ISyncOperationCallback listener) throws RemoteException;

    /**
     * Returns void, so any status can only come back through the callback.
     */
    void getCurrentWorkingStatus(String account, ISyncOperationCallback callback) throws RemoteException;

    long getSyncStatusAsync(String account, ISyncOperationCallback callback) throws RemoteException;

    void setBackupAutomatically(String account, boolean isAutomatically) throws RemoteException;

    boolean isBackupAutomatically(String account) throws RemoteException;

    void setBackupWifiOnly(String account, boolean isWifiOnly) throws RemoteException;

    boolean isBackupWifiOnly(String account) throws RemoteException;

    /**
     * The task parameter is a long, the same type that every Async method here returns.
     */
    void cancel(String account, long task) throws RemoteException;

    long getLastSyncTime(String account) throws RemoteException;

    long getLocalDiffContactAsync(String account, ISyncOperationCallback callback) throws RemoteException;

    long getLocalFullContactAsync(String account, ISyncOperationCallback callback) throws RemoteException;

    void beginCloudPaging(String account) throws RemoteException;

    void beginLocalPaging(String account) throws RemoteException;

    long getCloudDiffContactAsync(String account, ISyncOperationCallback callback) throws RemoteException;

    long getCloudNewestContactAsync(String account, ISyncOperationCallback callback) throws RemoteException;

    long getCloudDeletedContactAsync(String account, ISyncOperationCallback callback) throws RemoteException;

    long getCloudDeletedContactCountAsync(String account, ISyncOperationCallback callback) throws RemoteException;

    long getCloudFullContactCountAsync(String account, ISyncOperationCallback callback) throws RemoteException;

    long getCloudDiffContactCountAsync(String account, ISyncOperationCallback callback) throws RemoteException;

    long getLocalDiffContactCountAsync(String account, ISyncOperationCallback callback) throws RemoteException;

    long getLocalFullContactCountAsync(String account, ISyncOperationCallback callback) throws RemoteException;

    /**
     * The values of the int rule are set by the implementing service, not by this interface.
     */
    long mergeContactsAsync(String account, int rule, ISyncOperationCallback callback) throws RemoteException;

    long getConflictedContactAsync(String account, ISyncOperationCallback callback) throws RemoteException;

    /**
     * Carries its input in a Bundle, as cancelConflictedPerson and recoveryDeletedContactsAsync
     * also do.
     */
    long importConflictedPersonAsync(String account, Bundle data, ISyncOperationCallback callback) throws RemoteException;

    void cancelConflictedPerson(String account, Bundle data) throws RemoteException;

    long getRecordsAsync(String account, ISyncOperationCallback callback) throws RemoteException;

    long recoveryToRecordAsync(String account, String recordId, ISyncOperationCallback callback) throws RemoteException;

    long recoveryDeletedContactsAsync(String account, Bundle data, ISyncOperationCallback callback) throws RemoteException;

    long deleteCloudContactsAsync(String account, ISyncOperationCallback callback) throws RemoteException;

    long deleteLocalContactsAsync(String account, ISyncOperationCallback callback) throws RemoteException;
}
