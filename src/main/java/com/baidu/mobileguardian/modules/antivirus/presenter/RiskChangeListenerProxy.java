/*
 * Sends onRiskFound calls across a Binder: the risk is written into a Parcel after the interface
 * token and a presence flag, sent as RiskChangeListenerStub.TRANSACTION_onRiskFound, and any
 * exception recorded in the reply is rethrown. RiskChangeListenerStub.asInterface creates this
 * proxy for binders from another process.
 */
package com.baidu.mobileguardian.modules.antivirus.presenter;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.baidu.mobileguardian.engine.antivirus.scan.Risk;

class RiskChangeListenerProxy implements IRiskListener {
    private IBinder remote;

    RiskChangeListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void onRiskFound(Risk risk) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.baidu.mobileguardian.modules.antivirus.presenter.IRiskChangeListener");
            // Flag 1 means a Risk follows and 0 means null; the stub reads this flag before it
            // decides whether to unparcel a Risk.
            if (risk != null) {
                data.writeInt(1);
                risk.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            remote.transact(RiskChangeListenerStub.TRANSACTION_onRiskFound, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
