/*
 * Lists the per-account calls of an image backup service: paired setters and getters for automatic
 * backup and network type, the time of the latest work, and calls to start, stop and query a
 * manual backup. The calls that return a BackupState can return null.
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
 * Binder interface IImageBackupService of the service that implements it; transaction codes follow the order of declaration.
 */
public interface IImageBackupService extends IInterface {
    void setBackupAuto(String account, boolean auto) throws RemoteException;

    boolean isBackupAuto(String account) throws RemoteException;

    void setNetType(String account, int netType) throws RemoteException;

    int getNetType(String account) throws RemoteException;

    long getLatestWorkingTime(String account) throws RemoteException;

    BackupState startManualBackup(String account) throws RemoteException;

    void stopManualBackup(String account) throws RemoteException;

    BackupState getManualBackupState(String account) throws RemoteException;
}
