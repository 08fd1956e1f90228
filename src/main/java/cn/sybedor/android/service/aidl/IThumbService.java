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
 * Binder interface IThumbService; its Stub and Proxy carry each call as the transaction code of its place.
 */
public interface IThumbService extends IInterface {
    void configCacheSize(boolean le16, long v, int i) throws RemoteException;

    void configDefaultThumbSize(int width, int height) throws RemoteException;

    void configNetwork(int type, int strategies) throws RemoteException;

    String fetchThumb(String path, String size, String sum, int type, int download) throws RemoteException;

    void loadThumb(String path, String size, String sum, int type, int download, Bundle extras, ICallback callback) throws RemoteException;
}
