/*
 * Declares the call-log operations a client invokes, each naming the account first. The Proxy and
 * Stub number them from 1 for regProgressReceiver to 15 for cancel, so adding or moving a method
 * changes codes both sides must agree on. Callbacks travel as ISyncOperationCallback binders.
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
 * Binder interface ICalllogSyncService of the service that implements it; transaction codes follow the order of declaration.
 */
public interface ICalllogSyncService extends IInterface {
    void regProgressReceiver(String account, ISyncOperationCallback receiver) throws RemoteException;

    boolean unregProgressReceiver(String account, ISyncOperationCallback receiver) throws RemoteException;

    void getCalllogWorkingStatus(String account, ISyncOperationCallback listener) throws RemoteException;

    long getAccountDevicesAsync(String account, ISyncOperationCallback listener) throws RemoteException;

    void setCalllogBackupAuto(String account, boolean enable) throws RemoteException;

    boolean isCalllogBackupAuto(String account) throws RemoteException;

    long getLastSyncTime(String account) throws RemoteException;

    void setCalllogBackupWifi(String account, boolean wifionly) throws RemoteException;

    boolean isCalllogBackupWifi(String account) throws RemoteException;

    long uploadCallLogDiffAsync(String account, ISyncOperationCallback listener) throws RemoteException;

    void beginCalllogPaging(String account) throws RemoteException;

    /**
     * minindex and maxcount pass through the Proxy and Stub unchanged as plain ints; only the
     * implementing service interprets them.
     */
    long getCloudCallLogAsync(String account, int minindex, int maxcount, ISyncOperationCallback listener) throws RemoteException;

    void getLocalCallLog(String account, int type, ISyncOperationCallback listener) throws RemoteException;

    long getCalllogSyncStatusAsync(String account, ISyncOperationCallback listener) throws RemoteException;

    void cancel(String account, long iterator) throws RemoteException;
}
