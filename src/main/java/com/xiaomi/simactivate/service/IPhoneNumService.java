/*
 * Defines a Binder IPC contract for four phone-number operations keyed by a SIM slot. A caller
 * turns an IBinder into an IPhoneNumService with asInterface. That returns the in-process object
 * when one is registered under the descriptor, and otherwise wraps the binder in a proxy. The
 * proxy writes an interface token and the arguments into a Parcel and transacts with a fixed code.
 * onTransact reads the same fields in the same order, calls the abstract method and writes back an
 * exception marker followed by the result. If transact returns false and a default implementation
 * has been set, the proxy calls that instead.
 */
package com.xiaomi.simactivate.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPhoneNumService extends IInterface {
    boolean checkPhoneNum(int simSlot, String phoneNum, int savePhoneNum) throws RemoteException;

    Bundle getPhoneNum(int simSlot, String iccid, int needPhoneNum, boolean isOtaActivation) throws RemoteException;

    boolean isPhoneNumValid(int simSlot, String iccid, int phoneNum) throws RemoteException;

    boolean savePhoneNum(int simSlot, String iccid, String phoneNum) throws RemoteException;

    abstract class PhoneNumServiceStub extends Binder implements IPhoneNumService {
        private static final String DESCRIPTOR = "com.xiaomi.simactivate.service.IPhoneNumService";

        /**
         * Transaction codes 1 to 4. onTransact and each proxy method repeat these numbers as
         * literals, so a code must change in all three places to stay matched.
         */
        static final int TRANSACTION_checkPhoneNum = 3;

        static final int TRANSACTION_getPhoneNum = 2;

        static final int TRANSACTION_isPhoneNumValid = 4;

        static final int TRANSACTION_savePhoneNum = 1;

        /**
         * Registering this object under the descriptor is what lets queryLocalInterface in
         * asInterface hand it back directly to same-process callers, which skips parceling.
         */
        public PhoneNumServiceStub() {
            attachInterface(this, "com.xiaomi.simactivate.service.IPhoneNumService");
        }

        /**
         * A null binder gives null, and a local implementation is returned as is. Anything else,
         * including a binder from another process, gets a new proxy on each call.
         */
        public static IPhoneNumService asInterface(IBinder obj) {
            if (obj == null)
                return null;
            IInterface iin = obj.queryLocalInterface("com.xiaomi.simactivate.service.IPhoneNumService");
            if (iin != null && iin instanceof IPhoneNumService)
                return (IPhoneNumService) iin;
            return new PhoneNumServiceProxy(obj);
        }

        public static IPhoneNumService getDefaultImpl() {
            return PhoneNumServiceProxy.defaultImpl;
        }

        /**
         * The default can be set only once, and null is refused. A second call returns false and
         * keeps the first implementation.
         */
        public static boolean setDefaultImpl(IPhoneNumService impl) {
            if (PhoneNumServiceProxy.defaultImpl == null && impl != null) {
                PhoneNumServiceProxy.defaultImpl = impl;
                return true;
            }
            return false;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean _arg3;
            switch (code) {
                default:
                    return super.onTransact(code, data, reply, flags);
                case 4:
                    data.enforceInterface("com.xiaomi.simactivate.service.IPhoneNumService");
                    _arg3 = isPhoneNumValid(data.readInt(), data.readString(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_arg3 ? 1 : 0);
                    return true;
                case 3:
                    data.enforceInterface("com.xiaomi.simactivate.service.IPhoneNumService");
                    _arg3 = checkPhoneNum(data.readInt(), data.readString(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_arg3 ? 1 : 0);
                    return true;
                case 2:
                    data.enforceInterface("com.xiaomi.simactivate.service.IPhoneNumService");
                    // The last argument arrives as an int where any nonzero value means true. Java
                    // evaluates arguments left to right, so the reads follow the proxy's write
                    // order: int, string, int, int.
                    Bundle bundle = getPhoneNum(data.readInt(), data.readString(), data.readInt(), (data.readInt() != 0));
                    reply.writeNoException();
                    // A presence flag comes before the bundle so the proxy can tell a null result
                    // apart: 1 followed by the bundle, or just 0. The flag 1 passed to
                    // writeToParcel is PARCELABLE_WRITE_RETURN_VALUE.
                    if (bundle != null) {
                        reply.writeInt(1);
                        bundle.writeToParcel(reply, 1);
                        return true;
                    }
                    reply.writeInt(0);
                    return true;
                case 1:
                    data.enforceInterface("com.xiaomi.simactivate.service.IPhoneNumService");
                    _arg3 = savePhoneNum(data.readInt(), data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(_arg3 ? 1 : 0);
                    return true;
                // This value equals IBinder.INTERFACE_TRANSACTION. Breaking out of the switch
                // answers that query by writing the descriptor string into the reply.
                case 1598968902:
                    break;
            }
            reply.writeString("com.xiaomi.simactivate.service.IPhoneNumService");
            return true;
        }

        private static class PhoneNumServiceProxy implements IPhoneNumService {
            /**
             * This is static, so one fallback is shared by every proxy. It is used only when
             * transact returns false.
             */
            public static IPhoneNumService defaultImpl;

            private IBinder remote;

            PhoneNumServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public boolean checkPhoneNum(int simSlot, String phoneNum, int savePhoneNum) throws RemoteException {
                boolean _result;
                // Both parcels come from a pool and are returned in finally. That happens on every
                // exit path, including the fallback return and a thrown RemoteException.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.xiaomi.simactivate.service.IPhoneNumService");
                    _data.writeInt(simSlot);
                    _data.writeString(phoneNum);
                    _data.writeInt(savePhoneNum);
                    // If transact returns false and no default is set, execution continues to
                    // readException on the unfilled reply.
                    if (!this.remote.transact(3, _data, _reply, 0) && PhoneNumServiceStub.getDefaultImpl() != null)
                        return PhoneNumServiceStub.getDefaultImpl().checkPhoneNum(simSlot, phoneNum, savePhoneNum);
                    // readException rethrows any exception the remote side wrote in place of the
                    // no-exception marker. The result is read only when no exception was written.
                    _reply.readException();
                    // The remote writes 1 or 0, so any nonzero int becomes true.
                    _result = (_reply.readInt() != 0);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public String getInterfaceDescriptor() {
                return "com.xiaomi.simactivate.service.IPhoneNumService";
            }

            @Override
            public Bundle getPhoneNum(int simSlot, String iccid, int needPhoneNum, boolean isOtaActivation) throws RemoteException {
                Bundle _result = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.xiaomi.simactivate.service.IPhoneNumService");
                    _data.writeInt(simSlot);
                    _data.writeString(iccid);
                    _data.writeInt(needPhoneNum);
                    // The boolean is sent as an int, 1 for true and 0 for false, to match the
                    // readInt() != 0 in onTransact.
                    _data.writeInt(isOtaActivation ? 1 : 0);
                    if (!this.remote.transact(2, _data, _reply, 0) && PhoneNumServiceStub.getDefaultImpl() != null)
                        return PhoneNumServiceStub.getDefaultImpl().getPhoneNum(simSlot, iccid, needPhoneNum, isOtaActivation);
                    _reply.readException();
                    // A marker of 0 means the service returned no bundle, so _result stays null.
                    if (_reply.readInt() != 0)
                        _result = Bundle.CREATOR.createFromParcel(_reply);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean savePhoneNum(int simSlot, String iccid, String phoneNum) throws RemoteException {
                boolean _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.xiaomi.simactivate.service.IPhoneNumService");
                    _data.writeInt(simSlot);
                    _data.writeString(iccid);
                    _data.writeString(phoneNum);
                    if (!this.remote.transact(1, _data, _reply, 0) && PhoneNumServiceStub.getDefaultImpl() != null)
                        return PhoneNumServiceStub.getDefaultImpl().savePhoneNum(simSlot, iccid, phoneNum);
                    _reply.readException();
                    _result = (_reply.readInt() != 0);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder asBinder() {
                // This hands back the wrapped remote binder, not the proxy, so callers that pass
                // it on use the same underlying connection.
                return this.remote;
            }

            @Override
            public boolean isPhoneNumValid(int simSlot, String phoneNum, int savePhone) throws RemoteException {
                boolean _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.xiaomi.simactivate.service.IPhoneNumService");
                    _data.writeInt(simSlot);
                    _data.writeString(phoneNum);
                    _data.writeInt(savePhone);
                    if (!this.remote.transact(4, _data, _reply, 0) && PhoneNumServiceStub.getDefaultImpl() != null)
                        return PhoneNumServiceStub.getDefaultImpl().isPhoneNumValid(simSlot, phoneNum, savePhone);
                    _reply.readException();
                    _result = (_reply.readInt() != 0);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    /**
     * Nested in an interface, this class is implicitly public and static. Every query returns
     * false, getPhoneNum returns null and asBinder returns null, so it has no binder behind it.
     */
    class NullPhoneNumService implements IPhoneNumService {
        @Override
        public boolean checkPhoneNum(int simSlot, String iccid, int savePhone) throws RemoteException {
            return false;
        }

        @Override
        public Bundle getPhoneNum(int simSlot, String iccid, int savePhone, boolean otaSupported) throws RemoteException {
            return null;
        }

        @Override
        public boolean isPhoneNumValid(int simSlot, String iccid, int savePhone) throws RemoteException {
            return false;
        }

        @Override
        public boolean savePhoneNum(int simSlot, String iccid, String phoneNum) throws RemoteException {
            return false;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
