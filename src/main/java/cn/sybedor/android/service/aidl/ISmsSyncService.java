/*
 * Declares the SMS sync contract shared by the client proxy and the server stub. It covers
 * per-account settings getters and setters, registration of progress receivers, and a group of
 * Async calls that take an ISyncOperationCallback and return a long. Each method maps to one fixed
 * transaction code in both the Stub and the Proxy. Changing a signature or the order of its
 * parameters therefore means changing both of them in step.
 */
package cn.sybedor.android.service.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Extending IInterface gives every implementation asBinder: the Stub returns itself and the Proxy
 * returns its remote binder.
 */
public abstract interface ISmsSyncService extends IInterface {
    /**
     * The Proxy sends this one-way, so the caller gets no success signal; unregProgressReceiver is
     * the two-way counterpart that returns a boolean.
     */
    public abstract void regProgressReceiver(String account,
            ISyncOperationCallback callback)
            throws RemoteException;

    public abstract boolean unregProgressReceiver(String account,
            ISyncOperationCallback callback)
            throws RemoteException;

    public abstract void setSmsBackupAuto(String account, boolean auto)
            throws RemoteException;

    public abstract boolean isSmsBackupAuto(String account)
            throws RemoteException;

    public abstract long getSmsSyncTime(String account)
            throws RemoteException;

    public abstract void setSmsBackupWifi(String account, boolean wifiOnly)
            throws RemoteException;

    public abstract boolean isSmsBackupWifi(String account)
            throws RemoteException;

    /**
     * The Stub names the long returned by this and the other Async methods operationId, the same
     * name cancel's parameter carries.
     */
    public abstract long uploadSmsDiffAsync(String account,
            ISyncOperationCallback callback)
            throws RemoteException;

    public abstract void setBackupPersons(String account,
            String[] persons)
            throws RemoteException;

    public abstract long getCloudSmsThreadsDigestAsync(String account,
            int page, ISyncOperationCallback callback)
            throws RemoteException;

    public abstract long getLocalSmsThreadsDigestAsync(String account,
            ISyncOperationCallback callback)
            throws RemoteException;

    public abstract long getCloudSmsThreadDetailAsync(String account,
            int threadId, int page, ISyncOperationCallback callback)
            throws RemoteException;

    public abstract long getLocalSmsThreadDetailAsync(String account,
            int threadId, ISyncOperationCallback callback)
            throws RemoteException;

    public abstract long getSmsSyncStatusAsync(String account,
            ISyncOperationCallback callback)
            throws RemoteException;

    public abstract void beginSmsPaging(String account)
            throws RemoteException;

    public abstract void beginSmsThreadPaging(String account)
            throws RemoteException;

    /**
     * This returns nothing and the Proxy sends it one-way, so the caller gets no status back from
     * the call itself.
     */
    public abstract void getSmsWorkingStatus(String account,
            ISyncOperationCallback callback)
            throws RemoteException;

    public abstract void cancel(String account, long operationId)
            throws RemoteException;

    public abstract long getAccountDevicesAsync(String account,
            ISyncOperationCallback callback)
            throws RemoteException;
}
