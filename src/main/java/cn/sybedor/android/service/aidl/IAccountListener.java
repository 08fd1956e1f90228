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
 * Binder interface IAccountListener; its Stub and Proxy carry each call as the transaction code of its place.
 */
public interface IAccountListener extends IInterface {
    void onLogined(String account) throws RemoteException;

    void onLogout(String account) throws RemoteException;

    void onDeleteAccount(String account) throws RemoteException;

    void onCurrentAccountChanged(String oldAccount, String newAccount) throws RemoteException;
}
