/*
 * Declares the remote calls of an image backup service. Each of its fifteen methods takes an
 * account string as its first argument, and every one can throw RemoteException when the binder
 * call fails. The settings come in set and get pairs: automatic backup, Wi-Fi only and excluded
 * folders. Several other calls take an ISyncOperationCallback, whose complete(Bundle) receives
 * their outcome.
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
 * Binder interface IImageSyncService of the service that implements it; transaction codes follow the order of declaration.
 */
public interface IImageSyncService extends IInterface {
    void regProgressReceiver(String account, ISyncOperationCallback isyncoperationcallback) throws RemoteException;

    /**
     * Takes the same two arguments as regProgressReceiver but returns a boolean result instead of
     * nothing.
     */
    boolean unregProgressReceiver(String account, ISyncOperationCallback isyncoperationcallback) throws RemoteException;

    long getImageSyncStatusAsync(String account, ISyncOperationCallback callback) throws RemoteException;

    long uploadLocalDiffImageAsync(String account, ISyncOperationCallback callback) throws RemoteException;

    void setBackupAutomatically(String account, boolean flag) throws RemoteException;

    boolean isBackupAutomatically(String account) throws RemoteException;

    void setBackupWifiOnly(String account, boolean onlyWifi) throws RemoteException;

    boolean isBackupWifiOnly(String account) throws RemoteException;

    void setBackupExcludedFolders(String account, String[] folders) throws RemoteException;

    String[] getBackupExcludedFolders(String account) throws RemoteException;

    long getGallaryFoldersAsync(String account, ISyncOperationCallback callback) throws RemoteException;

    long getLastSyncTime(String account) throws RemoteException;

    void getCurrentWorkingStatus(String account, ISyncOperationCallback callback) throws RemoteException;

    /**
     * The operation id is a long, the same type that the three ...Async methods return.
     */
    void cancel(String account, long operationId) throws RemoteException;

    String getRemoteFolder(String account) throws RemoteException;
}
