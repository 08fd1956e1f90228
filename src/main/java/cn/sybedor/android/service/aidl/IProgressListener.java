/*
 * Defines the single progress callback; its Proxy sends it one-way, so the sender does not wait
 * for the listener.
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
 * Callback interface IProgressListener, called one-way by the service.
 */
public interface IProgressListener extends IInterface {
    void processing(long current, long total) throws RemoteException;
}
