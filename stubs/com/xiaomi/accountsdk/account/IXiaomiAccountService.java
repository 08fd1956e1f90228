// Stands in for com.xiaomi.accountsdk.account.IXiaomiAccountService of the Xiaomi account SDK
// (served by no registry): the binder interface of the system's account service (what AIDL
// generates: the interface, its Stub and a Proxy that sends each call over the binder).
package com.xiaomi.accountsdk.account;

import android.accounts.Account;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

public interface IXiaomiAccountService extends IInterface {
    XiaomiAccount getXiaomiAccount(boolean withAvatar, Account account) throws RemoteException;

    ParcelFileDescriptor getAvatarFd(Account account) throws RemoteException;

    abstract class Stub extends Binder implements IXiaomiAccountService {
        static final String DESCRIPTOR = "com.xiaomi.accountsdk.account.IXiaomiAccountService";
        static final int TRANSACTION_getXiaomiAccount = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getAvatarFd = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IXiaomiAccountService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IXiaomiAccountService) {
                return (IXiaomiAccountService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_getXiaomiAccount: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean withAvatar = data.readInt() != 0;
                    Account account = data.readInt() != 0 ? Account.CREATOR.createFromParcel(data) : null;
                    XiaomiAccount result = getXiaomiAccount(withAvatar, account);
                    reply.writeNoException();
                    writeOptional(reply, result);
                    return true;
                }
                case TRANSACTION_getAvatarFd: {
                    data.enforceInterface(DESCRIPTOR);
                    Account account = data.readInt() != 0 ? Account.CREATOR.createFromParcel(data) : null;
                    ParcelFileDescriptor result = getAvatarFd(account);
                    reply.writeNoException();
                    writeOptional(reply, result);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static void writeOptional(Parcel parcel, android.os.Parcelable value) {
            if (value == null) {
                parcel.writeInt(0);
            } else {
                parcel.writeInt(1);
                value.writeToParcel(parcel, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            }
        }

        private static final class Proxy implements IXiaomiAccountService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public XiaomiAccount getXiaomiAccount(boolean withAvatar, Account account) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(withAvatar ? 1 : 0);
                    writeOptional(data, account);
                    remote.transact(TRANSACTION_getXiaomiAccount, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? XiaomiAccount.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public ParcelFileDescriptor getAvatarFd(Account account) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(data, account);
                    remote.transact(TRANSACTION_getAvatarFd, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? ParcelFileDescriptor.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
