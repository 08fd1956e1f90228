/*
 * Turns each IImageBackupService call into a blocking binder transaction on the remote object it
 * wraps. Every method follows one pattern. It obtains a request and a reply parcel, writes the
 * interface token and then the arguments, and transacts with the code that the Stub's switch
 * expects. readException then rethrows any failure the service reported, the result is read, and
 * both parcels are recycled in finally. Methods and codes must match the Stub one to one, because
 * a mismatch would run the wrong method or misread the reply.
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
 * Caller side of IImageBackupService: writes each call into a parcel for the remote Stub.
 */
class IImageBackupService$Stub$Proxy implements IImageBackupService {
    /**
     * The binder of the service object; every call goes through its transact.
     */
    private final IBinder mRemote;

    IImageBackupService$Stub$Proxy(IBinder remote) {
        mRemote = remote;
    }

    @Override
    public IBinder asBinder() {
        // Returns the wrapped remote binder, not this proxy.
        return mRemote;
    }

    public String getInterfaceDescriptor() {
        return IImageBackupService$Stub.DESCRIPTOR;
    }

    @Override
    public void setBackupAuto(String account, boolean auto) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(IImageBackupService$Stub.DESCRIPTOR);
            _data.writeString(account);
            // Encodes the boolean as 1 or 0, which the Stub decodes with a != 0 check.
            _data.writeInt(auto ? 1 : 0);
            // Flags 0 makes this a two-way call that waits for the reply.
            mRemote.transact(1, _data, _reply, 0);
            // Must run before any result is read, because the Stub writes the exception status
            // ahead of the result.
            _reply.readException();
        } finally {
            // Recycling in finally returns both pooled parcels even when transact or readException
            // throws, so neither parcel may be used afterwards.
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public boolean isBackupAuto(String account) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
            _data.writeInterfaceToken(IImageBackupService$Stub.DESCRIPTOR);
            _data.writeString(account);
            mRemote.transact(2, _data, _reply, 0);
            _reply.readException();
            // Read inside try because the reply parcel is recycled before the method returns.
            _result = _reply.readInt() != 0;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public void setNetType(String account, int netType) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(IImageBackupService$Stub.DESCRIPTOR);
            _data.writeString(account);
            _data.writeInt(netType);
            mRemote.transact(3, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public int getNetType(String account) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken(IImageBackupService$Stub.DESCRIPTOR);
            _data.writeString(account);
            mRemote.transact(4, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public long getLatestWorkingTime(String account) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        long _result;
        try {
            _data.writeInterfaceToken(IImageBackupService$Stub.DESCRIPTOR);
            _data.writeString(account);
            mRemote.transact(5, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readLong();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public BackupState startManualBackup(String account) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        BackupState _result;
        try {
            _data.writeInterfaceToken(IImageBackupService$Stub.DESCRIPTOR);
            _data.writeString(account);
            mRemote.transact(6, _data, _reply, 0);
            _reply.readException();
            // A leading int marks null. For example, a reply that begins with 0 yields null and
            // never touches CREATOR, while any other value means a BackupState follows and is
            // rebuilt from the parcel.
            _result = _reply.readInt() != 0 ? BackupState.CREATOR.createFromParcel(_reply) : null;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public void stopManualBackup(String account) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(IImageBackupService$Stub.DESCRIPTOR);
            _data.writeString(account);
            mRemote.transact(7, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public BackupState getManualBackupState(String account) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        BackupState _result;
        try {
            _data.writeInterfaceToken(IImageBackupService$Stub.DESCRIPTOR);
            _data.writeString(account);
            mRemote.transact(8, _data, _reply, 0);
            _reply.readException();
            // Uses the same null marker as startManualBackup.
            _result = _reply.readInt() != 0 ? BackupState.CREATOR.createFromParcel(_reply) : null;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }
}
