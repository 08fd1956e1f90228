/*
 * Service side of the account Binder channel: a service extends this Binder, implements the
 * IAccountService methods and hands the instance out as its binder. The constructor registers the
 * object under DESCRIPTOR, so asInterface returns it directly when queryLocalInterface finds it,
 * with no Parcel work; otherwise asInterface wraps the binder in IAccountService$Stub$Proxy.
 * Incoming transactions reach onTransact, which checks the interface token and reads the arguments
 * in the order the proxy wrote them. It then calls the matching abstract method and, for
 * value-returning codes, writes a no-exception header followed by the result.
 */
package cn.sybedor.android.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Concrete services supply the 48 IAccountService methods. This class only maps transaction codes
 * to those methods and converts arguments and results to and from Parcels.
 */
public abstract class IAccountService$Stub extends Binder implements IAccountService {
    /**
     * Must match the token the proxy writes and the string it reports from getInterfaceDescriptor,
     * or enforceInterface rejects every call.
     */
    private static final String DESCRIPTOR = "cn.sybedor.android.service.aidl.IAccountService";

    public IAccountService$Stub() {
        // attachInterface is what lets queryLocalInterface(DESCRIPTOR) return this object, so a
        // caller in the same process gets the service itself from asInterface instead of a proxy.
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * Turns a raw binder from a service connection into an IAccountService.
     */
    public static IAccountService asInterface(IBinder obj) {
        // A null binder maps to null, so the proxy constructor never receives null from here.
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        // No matching local object means the binder belongs elsewhere, so calls must go through a
        // proxy that marshals them.
        if (iin == null || !(iin instanceof IAccountService)) {
            return new IAccountService$Stub$Proxy(obj);
        }
        return (IAccountService) iin;
    }

    /**
     * The stub is itself the Binder, so it returns itself.
     */
    public IBinder asBinder() {
        return this;
    }

    /**
     * flags is passed on only to the default branch. The proxy's one-way calls carry no reply
     * Parcel, so only the six value-returning cases write to reply.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (code) {
            case 1:
                // Throws SecurityException when the Parcel's token is not DESCRIPTOR, so a
                // mismatched caller is rejected before any argument is read.
                data.enforceInterface(DESCRIPTOR);
                // Arguments are read inline in the call expression, and Java evaluates them left
                // to right, so the first readString becomes username and the second password,
                // matching the proxy's writes.
                register(data.readString(), data.readString(), ICallback$Stub
                        .asInterface(data.readStrongBinder()));
                // Returning true reports the code as handled. Nothing is written to reply because
                // this call was sent one-way.
                return true;
            case 2:
                data.enforceInterface(DESCRIPTOR);
                requestRegMobileCode(data.readString(),
                        ICallback$Stub.asInterface(data.readStrongBinder()));
                return true;
            case 3:
                data.enforceInterface(DESCRIPTOR);
                registerByPhoneNumber(data.readString(),
                        data.readString(), data.readString(),
                        ICallback$Stub.asInterface(data.readStrongBinder()));
                return true;
            case 4:
                data.enforceInterface(DESCRIPTOR);
                // The int is read between the string and the binder, the same place the proxy
                // wrote type.
                checkBind(data.readString(), data.readInt(),
                        ICallback$Stub.asInterface(data.readStrongBinder()));
                return true;
            case 5:
                data.enforceInterface(DESCRIPTOR);
                requestBindMobile(data.readString(), data.readString(),
                        ICallback$Stub.asInterface(data.readStrongBinder()));
                return true;
            case 6:
                data.enforceInterface(DESCRIPTOR);
                requestBindEmail(data.readString(), data.readString(),
                        ICallback$Stub.asInterface(data.readStrongBinder()));
                return true;
            case 7:
                data.enforceInterface(DESCRIPTOR);
                requestVerifyBind(data.readString(), data.readString(),
                        ICallback$Stub.asInterface(data.readStrongBinder()));
                return true;
            case 8:
                data.enforceInterface(DESCRIPTOR);
                verifyBind(data.readString(), data.readString(),
                        data.readString(),
                        ICallback$Stub.asInterface(data.readStrongBinder()));
                return true;
            case 9:
                data.enforceInterface(DESCRIPTOR);
                requestChangeBind(data.readString(), data.readString(),
                        data.readString(),
                        ICallback$Stub.asInterface(data.readStrongBinder()));
                return true;
            case 10:
                data.enforceInterface(DESCRIPTOR);
                changeBind(data.readString(), data.readString(),
                        data.readString(), data.readString(),
                        ICallback$Stub.asInterface(data.readStrongBinder()));
                return true;
            case 11:
                data.enforceInterface(DESCRIPTOR);
                // readInt() != 0 restores autoLogin, so any nonzero value counts as true.
                login(data.readString(), data.readString(), data
                        .readInt() != 0, ICallback$Stub
                        .asInterface(data.readStrongBinder()));
                return true;
            case 12:
                data.enforceInterface(DESCRIPTOR);
                loginByQQ(data.readString(), data.readString(),
                        data.readString(),
                        data.readInt() != 0,
                        ICallback$Stub.asInterface(data.readStrongBinder()));
                return true;
            case 13:
                data.enforceInterface(DESCRIPTOR);
                loginBySinaWeibo(data.readString(),
                        data.readString(), data.readString(), data
                                .readInt() != 0, ICallback$Stub
                                .asInterface(data.readStrongBinder()));
                return true;
            case 14:
                data.enforceInterface(DESCRIPTOR);
                loginByXiaomi(data.readString(), data.readString(), data
                        .readInt() != 0, ICallback$Stub
                        .asInterface(data.readStrongBinder()));
                return true;
            case 15:
                data.enforceInterface(DESCRIPTOR);
                loginByXiaomiNative(data.readString(), data.readString(), data.readString(),
                        data.readString(), data.readInt() != 0, ICallback$Stub
                        .asInterface(data.readStrongBinder()));
                return true;
            case 16:
                data.enforceInterface(DESCRIPTOR);
                // The read order is accessToken, isQQ int, four strings, the getInfo int, the
                // autoLogin int and then the binder, exactly as the proxy wrote them.
                initOathAccount(data.readString(), data
                        .readInt() != 0, data.readString(),
                        data.readString(), data.readString(),
                        data.readString(), data.readInt() != 0, data
                        .readInt() != 0, ICallback$Stub
                        .asInterface(data.readStrongBinder()));
                return true;
            case 17:
                data.enforceInterface(DESCRIPTOR);
                // Five strings and two ints are read, with no binder, because the proxy's
                // initAccount sends no callback.
                initAccount(data.readString(), data.readString(),
                        data.readString(), data.readString(),
                        data.readString(), data
                                .readInt() != 0, data.readInt() != 0);
                return true;
            case 18:
                data.enforceInterface(DESCRIPTOR);
                logout(data.readString(), ICallback$Stub
                        .asInterface(data.readStrongBinder()));
                return true;
            case 19:
                data.enforceInterface(DESCRIPTOR);
                delete(data.readString(), ICallback$Stub
                        .asInterface(data.readStrongBinder()));
                return true;
            case 20:
                data.enforceInterface(DESCRIPTOR);
                requestRegisterSms(ICallback$Stub.asInterface(data
                        .readStrongBinder()));
                return true;
            case 21:
                data.enforceInterface(DESCRIPTOR);
                tryRegisterbySms(data.readString(),
                        ICallback$Stub.asInterface(data.readStrongBinder()));
                return true;
            case 22:
                data.enforceInterface(DESCRIPTOR);
                changePassword(data.readString(), data.readString(),
                        data.readString(),
                        ICallback$Stub.asInterface(data.readStrongBinder()));
                return true;
            case 23:
                data.enforceInterface(DESCRIPTOR);
                // This one-way case has no callback, so the result of setCurrentAccount is not
                // reported back.
                setCurrentAccount(data.readString());
                return true;
            case 24:
                data.enforceInterface(DESCRIPTOR);
                String _result = getCurrentAccount();
                // The header goes before the result because the proxy calls readException before
                // reading the string.
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            case 25:
                data.enforceInterface(DESCRIPTOR);
                updateUserInfo(data.readString(), ICallback$Stub
                        .asInterface(data.readStrongBinder()));
                return true;
            case 26:
                data.enforceInterface(DESCRIPTOR);
                UserInfo _result2 = getUserInfo(data.readString());
                reply.writeNoException();
                // The 1 or 0 marker lets the proxy tell a null UserInfo apart from one with
                // fields, since it reads this int before deciding whether to call CREATOR.
                if (_result2 != null) {
                    reply.writeInt(1);
                    // Flags the write as a method return value.
                    _result2.writeToParcel(reply,
                            UserInfo.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            case 27:
                data.enforceInterface(DESCRIPTOR);
                String[] _result3 = getUserSession(data.readString());
                reply.writeNoException();
                // writeStringArray also handles a null array, which the proxy's createStringArray
                // reads back as null.
                reply.writeStringArray(_result3);
                return true;
            case 28:
                data.enforceInterface(DESCRIPTOR);
                boolean _result4 = isLogined(data.readString(), data
                        .readInt() != 0);
                reply.writeNoException();
                // The result is encoded as 1 or 0. The proxy only tests for 0, so this encoding is
                // enough.
                reply.writeInt(_result4 ? 1 : 0);
                return true;
            case 29:
                data.enforceInterface(DESCRIPTOR);
                Result _result5 = getAccountList();
                reply.writeNoException();
                // This mirrors case 26: a 0 for null, or a 1 followed by the Result's own fields.
                if (_result5 != null) {
                    reply.writeInt(1);
                    _result5.writeToParcel(reply,
                            Result.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            case 30:
                data.enforceInterface(DESCRIPTOR);
                long _result6 = getUserDataSize(data.readString());
                reply.writeNoException();
                // Written as a long after the header, matching the proxy's readLong.
                reply.writeLong(_result6);
                return true;
            case 31:
                data.enforceInterface(DESCRIPTOR);
                // username is read first, then the withSetting flag.
                cleanUserData(data.readString(), data.readInt() != 0);
                return true;
            case 32:
                data.enforceInterface(DESCRIPTOR);
                // The listener binder is converted to an IAuthExpiredListener before the service
                // sees it.
                registAuthExpiredListener(IAuthExpiredListener$Stub
                        .asInterface(data.readStrongBinder()));
                return true;
            case 33:
                data.enforceInterface(DESCRIPTOR);
                unregistAuthExpiredListener(IAuthExpiredListener$Stub
                        .asInterface(data.readStrongBinder()));
                return true;
            case 34:
                data.enforceInterface(DESCRIPTOR);
                // The incoming binder is converted to an IAccountListener before being passed on,
                // as in cases 32 and 33.
                registAccountListener(IAccountListener$Stub
                        .asInterface(data.readStrongBinder()));
                return true;
            case 35:
                data.enforceInterface(DESCRIPTOR);
                unregistAccountListener(IAccountListener$Stub
                        .asInterface(data.readStrongBinder()));
                return true;
            case 36:
                data.enforceInterface(DESCRIPTOR);
                checkin(data.readString(), ICallback$Stub
                        .asInterface(data.readStrongBinder()));
                return true;
            case 37:
                data.enforceInterface(DESCRIPTOR);
                bindAccount(data.readString(), data.readString(),
                        data.readString(),
                        ICallback$Stub.asInterface(data.readStrongBinder()));
                return true;
            case 38:
                data.enforceInterface(DESCRIPTOR);
                bindMobile(data.readString(), data.readString(),
                        data.readString(), data.readString(),
                        ICallback$Stub.asInterface(data.readStrongBinder()));
                return true;
            case 39:
                data.enforceInterface(DESCRIPTOR);
                bindWithMobile(data.readString(), data.readString(),
                        data.readString(), data.readString(),
                        ICallback$Stub.asInterface(data.readStrongBinder()));
                return true;
            case 40:
                data.enforceInterface(DESCRIPTOR);
                bindWithEmail(data.readString(), data.readString(),
                        data.readString(), data.readString(),
                        ICallback$Stub.asInterface(data.readStrongBinder()));
                return true;
            case 41:
                data.enforceInterface(DESCRIPTOR);
                assignNewToken(data.readString(), ICallback$Stub
                        .asInterface(data.readStrongBinder()));
                return true;
            case 42:
                data.enforceInterface(DESCRIPTOR);
                // Three ints are read in the order web, app, webandapp after the token string,
                // each turned into a boolean by != 0.
                deleteSessions(data.readString(), data
                        .readInt() != 0, data.readInt() != 0, data
                        .readInt() != 0,
                        ICallback$Stub.asInterface(data.readStrongBinder()));
                return true;
            case 43:
                data.enforceInterface(DESCRIPTOR);
                getWebToken(data.readString(), ICallback$Stub
                        .asInterface(data.readStrongBinder()));
                return true;
            case 44:
                data.enforceInterface(DESCRIPTOR);
                // The third field is read with readLong, matching the proxy's writeLong(tid).
                authorizedToOther(data.readString(),
                        data.readString(), data.readLong(),
                        ICallback$Stub.asInterface(data.readStrongBinder()));
                return true;
            case 45:
                data.enforceInterface(DESCRIPTOR);
                sendWeiboAfterSign(data.readString(),
                        data.readString(),
                        ICallback$Stub.asInterface(data.readStrongBinder()));
                return true;
            case 46:
                data.enforceInterface(DESCRIPTOR);
                requestMergeAccount(data.readString(),
                        ICallback$Stub.asInterface(data.readStrongBinder()));
                return true;
            case 47:
                data.enforceInterface(DESCRIPTOR);
                loadPortrait(data.readString(),
                        ICallback$Stub.asInterface(data.readStrongBinder()));
                return true;
            case 48:
                data.enforceInterface(DESCRIPTOR);
                // The last code in the range: username and path, then the callback binder.
                uploadPortrait(data.readString(), data.readString(),
                        ICallback$Stub.asInterface(data.readStrongBinder()));
                return true;
            // Answers a query for the interface name by writing only DESCRIPTOR, with no
            // enforceInterface call and no exception header.
            case 1598968902:
                reply.writeString(DESCRIPTOR);
                return true;
            default:
                // Codes not listed here fall through to Binder's own onTransact.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
