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
 * Binder interface IBackupService; its Stub and Proxy carry each call as the transaction code of its place.
 */
public interface IBackupService extends IInterface {
    void setEnabled(String account, boolean val) throws RemoteException;

    void setOnlyWifi(String account, boolean val) throws RemoteException;

    void insert(String account, BakInfo info) throws RemoteException;

    void update(String account, BakInfo info) throws RemoteException;

    void remove(String account, BakInfo info) throws RemoteException;

    UserBakConfig getUserConfig(String account) throws RemoteException;
}
