/*
 * Declares one callback taking a step string and a Bundle that may be null; its Proxy delivers it
 * one-way.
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
 * Callback interface IStateMonitor, called one-way by the service.
 */
public interface IStateMonitor extends IInterface {
    void onStateChanged(String step, Bundle state) throws RemoteException;
}
