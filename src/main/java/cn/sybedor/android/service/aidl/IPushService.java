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
 * Binder interface IPushService; its Stub and Proxy carry each call as the transaction code of its place.
 */
public interface IPushService extends IInterface {
    void setOnlyUseWifi(boolean wifi) throws RemoteException;

    boolean isOnlyUseWifi() throws RemoteException;
}
