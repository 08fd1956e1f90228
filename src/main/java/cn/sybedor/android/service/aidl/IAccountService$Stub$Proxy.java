/*
 * Client side of the account service's Binder channel: each IAccountService method packs its
 * arguments into a Parcel and sends it through the one IBinder held in mRemote. Every call writes
 * the interface token first, then its arguments in a fixed order, usually ending with a callback
 * or listener binder, and then calls transact with a numeric code. IAccountService$Stub.onTransact
 * must read the same fields in the same order under the same code. Each void method passes flag 1
 * and no reply Parcel, while each value-returning method passes flag 0, waits for the reply, calls
 * readException and then decodes the result. Parcels are obtained for each call and recycled in
 * finally blocks.
 */
package cn.sybedor.android.service.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * IAccountService$Stub.asInterface builds this wrapper when queryLocalInterface on the binder
 * finds no IAccountService, so every method here goes through a transaction rather than calling
 * the service object directly.
 */
class IAccountService$Stub$Proxy implements IAccountService {
    /**
     * The binder every call is sent through; it is set only in the constructor. If the remote side
     * is gone, transact throws RemoteException, and each method passes that on to its caller.
     */
    private IBinder mRemote;

    /**
     * The binder is stored as given. asInterface returns null for a null binder before it reaches
     * this constructor, so from that path mRemote is never null.
     */
    IAccountService$Stub$Proxy(IBinder remote) {
        this.mRemote = remote;
    }

    /**
     * Hands out the underlying remote binder, for example to write it into another Parcel, rather
     * than this wrapper.
     */
    public IBinder asBinder() {
        return this.mRemote;
    }

    /**
     * Must equal the token written by each method below and the stub's DESCRIPTOR, because the
     * stub's enforceInterface rejects a Parcel whose token differs.
     */
    public String getInterfaceDescriptor() {
        return "cn.sybedor.android.service.aidl.IAccountService";
    }

    public void register(String username, String password, ICallback callback)
            throws RemoteException {
        // The Parcel comes from the platform pool, and the finally block recycles it even when a
        // write or transact throws.
        Parcel _data = Parcel.obtain();
        try {
            // The token goes first because each stub case calls enforceInterface before it reads
            // any argument.
            _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IAccountService");
            _data.writeString(username);
            _data.writeString(password);
            // A null callback goes over as a null binder, so the stub's case 1 receives no binder
            // for that slot.
            _data.writeStrongBinder(callback != null ? callback.asBinder()
                    : null);
            // Code 1 selects case 1 in the stub. Flag 1 is IBinder.FLAG_ONEWAY, so transact
            // returns without waiting for the service, and with no reply Parcel there is nothing
            // to read back; the outcome can only arrive through the callback.
            this.mRemote.transact(1, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    /**
     * Code 2 carries only the mobile string and the callback binder, in the order case 2 reads
     * them.
     */
    public void requestRegMobileCode(String mobile, ICallback callback)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IAccountService");
            _data.writeString(mobile);
            _data.writeStrongBinder(callback != null ? callback.asBinder()
                    : null);
            this.mRemote.transact(2, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    /**
     * Three strings are written in the order phone, password, code. The stub reads by position
     * only, so reordering these writes would hand the service the wrong values without any error.
     */
    public void registerByPhoneNumber(String phone, String password, String code,
            ICallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IAccountService");
            _data.writeString(phone);
            _data.writeString(password);
            _data.writeString(code);
            _data.writeStrongBinder(callback != null ? callback.asBinder()
                    : null);
            this.mRemote.transact(3, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    /**
     * type travels as a plain int between the account string and the binder, and case 4 reads it
     * back with readInt at that same position.
     */
    public void checkBind(String account, int type, ICallback callback)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IAccountService");
            _data.writeString(account);
            _data.writeInt(type);
            _data.writeStrongBinder(callback != null ? callback.asBinder()
                    : null);
            this.mRemote.transact(4, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    /**
     * Code 5 sends username and then phone, followed by the callback binder.
     */
    public void requestBindMobile(String username, String phone, ICallback callback)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IAccountService");
            _data.writeString(username);
            _data.writeString(phone);
            _data.writeStrongBinder(callback != null ? callback.asBinder()
                    : null);
            this.mRemote.transact(5, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    /**
     * The layout matches requestBindMobile's, two strings plus a callback, so only code 6 versus 5
     * decides which handler runs on the service side.
     */
    public void requestBindEmail(String username, String email, ICallback callback)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IAccountService");
            _data.writeString(username);
            _data.writeString(email);
            _data.writeStrongBinder(callback != null ? callback.asBinder()
                    : null);
            this.mRemote.transact(6, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    /**
     * Code 7 carries username and codeType; verifyBind below sends those same two fields plus the
     * code under code 8.
     */
    public void requestVerifyBind(String username, String codeType, ICallback callback)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IAccountService");
            _data.writeString(username);
            _data.writeString(codeType);
            _data.writeStrongBinder(callback != null ? callback.asBinder()
                    : null);
            this.mRemote.transact(7, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    /**
     * The code string sits third, after codeType and before the binder, as case 8 expects.
     */
    public void verifyBind(String username, String codeType, String code, ICallback callback)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IAccountService");
            _data.writeString(username);
            _data.writeString(codeType);
            _data.writeString(code);
            _data.writeStrongBinder(callback != null ? callback.asBinder()
                    : null);
            this.mRemote.transact(8, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    /**
     * Code 9 sends three strings (username, newAccount, codeType); changeBind below adds the code
     * as a fourth string under code 10.
     */
    public void requestChangeBind(String username, String newAccount,
            String codeType, ICallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IAccountService");
            _data.writeString(username);
            _data.writeString(newAccount);
            _data.writeString(codeType);
            _data.writeStrongBinder(callback != null ? callback.asBinder()
                    : null);
            this.mRemote.transact(9, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    /**
     * Four strings go out before the binder, and case 10 reads four strings in the same order.
     */
    public void changeBind(String username, String newAccount, String codeType,
            String code, ICallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IAccountService");
            _data.writeString(username);
            _data.writeString(newAccount);
            _data.writeString(codeType);
            _data.writeString(code);
            _data.writeStrongBinder(callback != null ? callback.asBinder()
                    : null);
            this.mRemote.transact(10, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    /**
     * The layout is username, password, the autoLogin int and then the callback, sent under code
     * 11.
     */
    public void login(String username, String password, boolean autoLogin,
            ICallback callback) throws RemoteException {
        int i;
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IAccountService");
            _data.writeString(username);
            _data.writeString(password);
            // The boolean is written as an int: true becomes 1 and false becomes 0. The stub turns
            // it back with readInt() != 0, so login(u, p, true, cb) arrives as true.
            if (autoLogin) {
                i = 1;
            } else {
                i = 0;
            }
            _data.writeInt(i);
            _data.writeStrongBinder(callback != null ? callback.asBinder()
                    : null);
            this.mRemote.transact(11, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    /**
     * The layout is that of login with a third string, name, inserted before the flag. Case 12
     * reads three strings, then the int, then the binder.
     */
    public void loginByQQ(String openId, String accessToken, String name,
            boolean autoLogin, ICallback callback) throws RemoteException {
        int i;
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IAccountService");
            _data.writeString(openId);
            _data.writeString(accessToken);
            _data.writeString(name);
            if (autoLogin) {
                i = 1;
            } else {
                i = 0;
            }
            _data.writeInt(i);
            _data.writeStrongBinder(callback != null ? callback.asBinder()
                    : null);
            this.mRemote.transact(12, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    /**
     * The wire layout is identical to loginByQQ's, so only code 13 instead of 12 tells the service
     * which handler to run.
     */
    public void loginBySinaWeibo(String openId, String token, String name,
            boolean autoLogin, ICallback callback) throws RemoteException {
        int i;
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IAccountService");
            _data.writeString(openId);
            _data.writeString(token);
            _data.writeString(name);
            if (autoLogin) {
                i = 1;
            } else {
                i = 0;
            }
            _data.writeInt(i);
            _data.writeStrongBinder(callback != null ? callback.asBinder()
                    : null);
            this.mRemote.transact(13, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    /**
     * The layout is login's two strings, flag and binder, told apart only by code 14 rather than
     * 11.
     */
    public void loginByXiaomi(String name, String password, boolean autoLogin,
            ICallback callback) throws RemoteException {
        int i;
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IAccountService");
            _data.writeString(name);
            _data.writeString(password);
            if (autoLogin) {
                i = 1;
            } else {
                i = 0;
            }
            _data.writeInt(i);
            _data.writeStrongBinder(callback != null ? callback.asBinder()
                    : null);
            this.mRemote.transact(14, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    /**
     * Four strings precede the flag, and the order xmName, xmToken, xmId, xmSSOToken must match
     * the four readString calls in case 15.
     */
    public void loginByXiaomiNative(String xmName, String xmToken, String xmId, String xmSSOToken,
            boolean autoLogin, ICallback callback) throws RemoteException {
        int i;
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IAccountService");
            _data.writeString(xmName);
            _data.writeString(xmToken);
            _data.writeString(xmId);
            _data.writeString(xmSSOToken);
            if (autoLogin) {
                i = 1;
            } else {
                i = 0;
            }
            _data.writeInt(i);
            _data.writeStrongBinder(callback != null ? callback.asBinder()
                    : null);
            this.mRemote.transact(15, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    public void initOathAccount(String accessToken, boolean isQQ,
            String name, String token, String cookie, String foreignAppKey,
            boolean getInfo, boolean autoLogin, ICallback callback)
            throws RemoteException {
        // i2 starts at 1 and drops to 0 only when autoLogin is false. For example, isQQ=true,
        // getInfo=false, autoLogin=true writes the ints 1, 0, 1 at their positions among the
        // strings.
        int i2 = 1;
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IAccountService");
            _data.writeString(accessToken);
            // isQQ is the second field, between accessToken and name, so case 16 reads an int
            // right after the first string.
            _data.writeInt(isQQ ? 1 : 0);
            _data.writeString(name);
            _data.writeString(token);
            _data.writeString(cookie);
            _data.writeString(foreignAppKey);
            _data.writeInt(getInfo ? 1 : 0);
            if (!autoLogin) {
                i2 = 0;
            }
            _data.writeInt(i2);
            _data.writeStrongBinder(callback != null ? callback.asBinder()
                    : null);
            this.mRemote.transact(16, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    /**
     * Unlike initOathAccount, there is no isQQ flag and no callback binder; the Parcel ends with
     * the autoLogin int, so this call gives the caller no way to hear the outcome.
     */
    public void initAccount(String accessToken, String name, String token, String cookie,
            String foreignAppKey, boolean getInfo, boolean autoLogin)
            throws RemoteException {
        // i starts at 1 and becomes 0 only when autoLogin is false; getInfo is converted inline to
        // 1 or 0.
        int i = 1;
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IAccountService");
            _data.writeString(accessToken);
            _data.writeString(name);
            _data.writeString(token);
            _data.writeString(cookie);
            _data.writeString(foreignAppKey);
            _data.writeInt(getInfo ? 1 : 0);
            if (!autoLogin) {
                i = 0;
            }
            _data.writeInt(i);
            this.mRemote.transact(17, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    /**
     * Code 18 carries username and callback; delete below sends the identical layout under code
     * 19.
     */
    public void logout(String username, ICallback callback)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IAccountService");
            _data.writeString(username);
            _data.writeStrongBinder(callback != null ? callback.asBinder()
                    : null);
            this.mRemote.transact(18, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    /**
     * Only code 19 versus 18 separates this from logout, so swapping the two numbers would run the
     * other operation on the service.
     */
    public void delete(String username, ICallback callback)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IAccountService");
            _data.writeString(username);
            _data.writeStrongBinder(callback != null ? callback.asBinder()
                    : null);
            this.mRemote.transact(19, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    /**
     * No arguments are sent besides the callback binder, which follows the token directly.
     */
    public void requestRegisterSms(ICallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IAccountService");
            _data.writeStrongBinder(callback != null ? callback.asBinder()
                    : null);
            this.mRemote.transact(20, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    /**
     * Code 21 sends the mobile string and then the callback binder.
     */
    public void tryRegisterbySms(String mobile, ICallback callback)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IAccountService");
            _data.writeString(mobile);
            _data.writeStrongBinder(callback != null ? callback.asBinder()
                    : null);
            this.mRemote.transact(21, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    /**
     * The old password is written before the new one; case 22 reads them in that order, so
     * swapping the writes would swap their meaning.
     */
    public void changePassword(String username, String oldPassword,
            String newPassword, ICallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IAccountService");
            _data.writeString(username);
            _data.writeString(oldPassword);
            _data.writeString(newPassword);
            _data.writeStrongBinder(callback != null ? callback.asBinder()
                    : null);
            this.mRemote.transact(22, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    /**
     * Sent one-way with no callback, so the caller gets no confirmation that the service applied
     * the new current account.
     */
    public void setCurrentAccount(String username) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IAccountService");
            _data.writeString(username);
            this.mRemote.transact(23, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    /**
     * A synchronous round trip: flag 0 makes transact wait until the stub has filled the reply.
     */
    public String getCurrentAccount() throws RemoteException {
        Parcel _data = Parcel.obtain();
        // A second pooled Parcel receives the reply, and both Parcels are recycled in the finally
        // block.
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IAccountService");
            this.mRemote.transact(24, _data, _reply, 0);
            // The stub writes an exception header before the string, so this must be read first.
            // If the service threw, readException rethrows it here and the string is never read.
            _reply.readException();
            return _reply.readString();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    public void updateUserInfo(String username, ICallback callback)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IAccountService");
            _data.writeString(username);
            _data.writeStrongBinder(callback != null ? callback.asBinder()
                    : null);
            this.mRemote.transact(25, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    /**
     * Code 26, synchronous: only username is sent, and the UserInfo comes back in the reply.
     */
    public UserInfo getUserInfo(String username) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IAccountService");
            _data.writeString(username);
            this.mRemote.transact(26, _data, _reply, 0);
            _reply.readException();
            // The stub puts an int before the object. A reply holding just 0 yields null, while 1
            // followed by the object's fields is rebuilt through UserInfo.CREATOR.
            UserInfo userInfo = _reply.readInt() != 0 ? UserInfo.CREATOR
                    .createFromParcel(_reply) : null;
            return userInfo;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * createStringArray mirrors the stub's writeStringArray, so a null array written by the
     * service comes back as null, not as an empty array.
     */
    public String[] getUserSession(String username) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IAccountService");
            _data.writeString(username);
            this.mRemote.transact(27, _data, _reply, 0);
            _reply.readException();
            return _reply.createStringArray();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    public boolean isLogined(String username, boolean autoLogin) throws RemoteException {
        // _result starts true and becomes false only when the reply int is 0, so any nonzero
        // value, not just 1, reads as true.
        boolean _result = true;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IAccountService");
            _data.writeString(username);
            // autoLogin is sent as 1 or 0 after the username, the only boolean argument among the
            // synchronous calls.
            _data.writeInt(autoLogin ? 1 : 0);
            this.mRemote.transact(28, _data, _reply, 0);
            _reply.readException();
            if (_reply.readInt() == 0) {
                _result = false;
            }
            return _result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    public Result getAccountList() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IAccountService");
            this.mRemote.transact(29, _data, _reply, 0);
            _reply.readException();
            // This uses the same null flag as getUserInfo: 0 gives null, and any other value is
            // followed by a Result decoded by Result.CREATOR.
            Result result = _reply.readInt() != 0 ? Result.CREATOR
                    .createFromParcel(_reply) : null;
            return result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    public long getUserDataSize(String username) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IAccountService");
            _data.writeString(username);
            this.mRemote.transact(30, _data, _reply, 0);
            _reply.readException();
            // The size is read as a 64-bit long, matching the stub's writeLong after the
            // no-exception header.
            long _result = _reply.readLong();
            return _result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    public void cleanUserData(String username, boolean withSetting)
            throws RemoteException {
        // i starts at 1 and is cleared only when withSetting is false, so cleanUserData(u, false)
        // writes username then 0. There is no callback, so completion is not reported.
        int i = 1;
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IAccountService");
            _data.writeString(username);
            if (!withSetting) {
                i = 0;
            }
            _data.writeInt(i);
            this.mRemote.transact(31, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    /**
     * Code 32 sends the listener's binder, so the service receives a binder it can call back into
     * from its own process.
     */
    public void registAuthExpiredListener(IAuthExpiredListener authExpired)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IAccountService");
            _data.writeStrongBinder(authExpired != null ? authExpired
                    .asBinder() : null);
            this.mRemote.transact(32, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    /**
     * Code 33 sends the listener's binder, mirroring registAuthExpiredListener's code 32.
     */
    public void unregistAuthExpiredListener(IAuthExpiredListener authExpired)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IAccountService");
            _data.writeStrongBinder(authExpired != null ? authExpired
                    .asBinder() : null);
            this.mRemote.transact(33, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    /**
     * Code 34 sends the IAccountListener's binder, or a null binder if listener is null.
     */
    public void registAccountListener(IAccountListener listener)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IAccountService");
            _data.writeStrongBinder(listener != null ? listener.asBinder()
                    : null);
            this.mRemote.transact(34, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    /**
     * Code 35, the counterpart of registAccountListener's code 34, with the same single-binder
     * layout.
     */
    public void unregistAccountListener(IAccountListener listener)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IAccountService");
            _data.writeStrongBinder(listener != null ? listener.asBinder()
                    : null);
            this.mRemote.transact(35, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    /**
     * Code 36 sends username and then the callback binder.
     */
    public void checkin(String username, ICallback callback)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IAccountService");
            _data.writeString(username);
            _data.writeStrongBinder(callback != null ? callback.asBinder()
                    : null);
            this.mRemote.transact(36, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    /**
     * Code 37 sends username, account and codeType, in the order case 37 reads them.
     */
    public void bindAccount(String username, String account, String codeType,
            ICallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IAccountService");
            _data.writeString(username);
            _data.writeString(account);
            _data.writeString(codeType);
            _data.writeStrongBinder(callback != null ? callback.asBinder()
                    : null);
            this.mRemote.transact(37, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    /**
     * sn and tid go out as strings here, whereas authorizedToOther sends its tid as a long; each
     * stub case reads with the matching call.
     */
    public void bindMobile(String username, String mobile, String sn, String tid,
            ICallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IAccountService");
            _data.writeString(username);
            _data.writeString(mobile);
            _data.writeString(sn);
            _data.writeString(tid);
            _data.writeStrongBinder(callback != null ? callback.asBinder()
                    : null);
            this.mRemote.transact(38, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    /**
     * Code 39 sends four strings (name, mobile, nickname, parelogin) and then the callback binder.
     */
    public void bindWithMobile(String name, String mobile, String nickname,
            String parelogin, ICallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IAccountService");
            _data.writeString(name);
            _data.writeString(mobile);
            _data.writeString(nickname);
            _data.writeString(parelogin);
            _data.writeStrongBinder(callback != null ? callback.asBinder()
                    : null);
            this.mRemote.transact(39, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    /**
     * The layout is identical to bindWithMobile's, with email in the second slot, so only code 40
     * versus 39 tells them apart.
     */
    public void bindWithEmail(String name, String email, String nickname,
            String parelogin, ICallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IAccountService");
            _data.writeString(name);
            _data.writeString(email);
            _data.writeString(nickname);
            _data.writeString(parelogin);
            _data.writeStrongBinder(callback != null ? callback.asBinder()
                    : null);
            this.mRemote.transact(40, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    /**
     * Code 41 sends the token string and then the callback binder.
     */
    public void assignNewToken(String token, ICallback callback)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IAccountService");
            _data.writeString(token);
            _data.writeStrongBinder(callback != null ? callback.asBinder()
                    : null);
            this.mRemote.transact(41, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    public void deleteSessions(String webToken, boolean web, boolean app,
            boolean webandapp, ICallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IAccountService");
            _data.writeString(webToken);
            // The three booleans become 1 or 0 in the order web, app, webandapp. For example, (t,
            // false, true, false, cb) writes 0, 1, 0 after the token string.
            _data.writeInt(web ? 1 : 0);
            _data.writeInt(app ? 1 : 0);
            _data.writeInt(webandapp ? 1 : 0);
            _data.writeStrongBinder(callback != null ? callback.asBinder()
                    : null);
            this.mRemote.transact(42, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    /**
     * Code 43 sends the token and then the callback binder.
     */
    public void getWebToken(String token, ICallback callback)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IAccountService");
            _data.writeString(token);
            _data.writeStrongBinder(callback != null ? callback.asBinder()
                    : null);
            this.mRemote.transact(43, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    public void authorizedToOther(String token, String sn, long tid,
            ICallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IAccountService");
            _data.writeString(token);
            _data.writeString(sn);
            // tid is written as an 8-byte long between the sn string and the binder, and case 44
            // reads it with readLong.
            _data.writeLong(tid);
            _data.writeStrongBinder(callback != null ? callback.asBinder()
                    : null);
            this.mRemote.transact(44, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    /**
     * Code 45 sends username and token, then the callback binder.
     */
    public void sendWeiboAfterSign(String username, String token,
            ICallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IAccountService");
            _data.writeString(username);
            _data.writeString(token);
            _data.writeStrongBinder(callback != null ? callback.asBinder()
                    : null);
            this.mRemote.transact(45, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    /**
     * Code 46 sends username and then the callback binder.
     */
    public void requestMergeAccount(String username, ICallback callback)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IAccountService");
            _data.writeString(username);
            _data.writeStrongBinder(callback != null ? callback.asBinder()
                    : null);
            this.mRemote.transact(46, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    /**
     * Code 47 sends username and then the callback binder.
     */
    public void loadPortrait(String username, ICallback callback)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IAccountService");
            _data.writeString(username);
            _data.writeStrongBinder(callback != null ? callback.asBinder()
                    : null);
            this.mRemote.transact(47, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    /**
     * Code 48 sends username and path, in that order, before the callback binder.
     */
    public void uploadPortrait(String username, String path,
            ICallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IAccountService");
            _data.writeString(username);
            _data.writeString(path);
            _data.writeStrongBinder(callback != null ? callback.asBinder()
                    : null);
            this.mRemote.transact(48, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }
}
