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
 * Binder interface IFileInfoService; its Stub and Proxy carry each call as the transaction code of its place.
 */
public interface IFileInfoService extends IInterface {
    void setPartSyncDepth(int account_id, int depth) throws RemoteException;

    void configNetwork(int account_id, boolean wifi_only, boolean roaming, boolean auto_sync) throws RemoteException;
}
