/*
 * Client-side binder proxy for the report service. Each call writes the interface token and its
 * arguments into a pooled Parcel and sends it to the remote binder under a fixed transaction code.
 * Two-way calls then read back an exception header and a result, and both parcels are recycled in
 * finally. Codes 1 and 2 must match what the receiving side dispatches on.
 */
package cn.sybedor.android.service.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class IReportService$Stub$Proxy implements IReportService {
    private IBinder mRemote;

    IReportService$Stub$Proxy(IBinder remote) {
        this.mRemote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.mRemote;
    }

    public String getInterfaceDescriptor() {
        return "cn.sybedor.android.service.aidl.IReportService";
    }

    @Override
    public boolean isEnabled() throws RemoteException {
        boolean result = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("cn.sybedor.android.service.aidl.IReportService");
            // Flags 0 make this a blocking two-way call. readException then rethrows any exception
            // the remote side reported before the int is read.
            this.mRemote.transact(2, data, reply, 0);
            reply.readException();
            int value = reply.readInt();
            // Any nonzero int counts as true, so 1 or 2 both give true.
            if (value != 0)
                result = true;
            return result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void setEnable(boolean enable) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("cn.sybedor.android.service.aidl.IReportService");
            data.writeInt(enable ? 1 : 0);
            // one-way call, no reply expected
            this.mRemote.transact(1, data, null, 1);
        } finally {
            data.recycle();
        }
    }
}
