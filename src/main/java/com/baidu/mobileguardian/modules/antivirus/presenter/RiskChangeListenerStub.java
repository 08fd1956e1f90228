/*
 * Receiving side of the risk listener Binder interface. The constructor attaches the object under
 * the interface descriptor, so asInterface returns a binder from the same process directly and
 * wraps any other binder in RiskChangeListenerProxy. onTransact unpacks the flag-and-Risk parcel
 * that the proxy writes and calls the subclass's onRiskFound.
 */
package com.baidu.mobileguardian.modules.antivirus.presenter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.baidu.mobileguardian.engine.antivirus.scan.Risk;

public abstract class RiskChangeListenerStub extends Binder
        implements IRiskListener {
    public RiskChangeListenerStub() {
        this.attachInterface(this, "com.baidu.mobileguardian.modules.antivirus.presenter.IRiskChangeListener");
    }

    public static IRiskListener asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        // queryLocalInterface returns an object only when the binder lives in this process under
        // the same descriptor; otherwise calls go through the proxy.
        IInterface iin = obj.queryLocalInterface("com.baidu.mobileguardian.modules.antivirus.presenter.IRiskChangeListener");
        if (iin != null && iin instanceof IRiskListener) {
            return (IRiskListener) iin;
        }
        return new RiskChangeListenerProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString("com.baidu.mobileguardian.modules.antivirus.presenter.IRiskChangeListener");
                return true;
            case TRANSACTION_onRiskFound:
                data.enforceInterface("com.baidu.mobileguardian.modules.antivirus.presenter.IRiskChangeListener");
                Risk _arg0;
                // A zero flag means the proxy sent null, so no Risk bytes follow in the parcel.
                if (0 != data.readInt()) {
                    _arg0 = Risk.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                this.onRiskFound(_arg0);
                reply.writeNoException();
                return true;
        }
        // Unknown codes fall through to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }

    static final int TRANSACTION_onRiskFound = 1;

}
