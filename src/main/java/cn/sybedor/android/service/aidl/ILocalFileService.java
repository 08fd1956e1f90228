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
 * Binder interface ILocalFileService; its Stub and Proxy carry each call as the transaction code of its place.
 */
public interface ILocalFileService extends IInterface {
    String getSavePath(String account, String path) throws RemoteException;

    FileStoreInfo getInfo(String account, String path) throws RemoteException;

    void updateInfo(String path, FileStoreInfo newInfo) throws RemoteException;

    void updateInfoWithCallback(String path, FileStoreInfo newInfo, ICallback callback) throws RemoteException;

    void clean(String account, boolean shouldSave, ICallback callback) throws RemoteException;
}
