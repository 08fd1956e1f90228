/*
 * Declares the callback type that IImageSyncService methods accept; complete gets a Bundle that
 * may be null.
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
 * Callback interface ISyncOperationCallback, called one-way by the service.
 */
public interface ISyncOperationCallback extends IInterface {
    void complete(Bundle resultData) throws RemoteException;
}
