/*
 * Declares the 48 account operations shared by the client proxy and the service stub; each can
 * throw RemoteException because its call can cross processes. Most return void and take an
 * ICallback last, since the proxy sends them one-way and the caller learns the outcome only
 * through that callback. The six methods that return values are the synchronous ones. Parameter
 * order matters beyond Java, because it fixes the order in which fields are written to and read
 * from the Parcel on each side.
 */
package cn.sybedor.android.service.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Extending IInterface requires asBinder, which the proxy implements by returning its remote
 * binder and the stub by returning itself.
 */
public interface IAccountService extends IInterface {
    void register(String username, String password, ICallback callback)
            throws RemoteException;

    void requestRegMobileCode(String mobile, ICallback callback)
            throws RemoteException;

    void registerByPhoneNumber(String phone, String password, String code,
            ICallback callback) throws RemoteException;

    /**
     * type crosses the process boundary as a raw int with no range check in either the proxy or
     * the stub.
     */
    void checkBind(String account, int type, ICallback callback)
            throws RemoteException;

    void requestBindMobile(String username, String phone, ICallback callback)
            throws RemoteException;

    void requestBindEmail(String username, String email, ICallback callback)
            throws RemoteException;

    void requestVerifyBind(String username, String codeType, ICallback callback)
            throws RemoteException;

    void verifyBind(String username, String codeType, String code, ICallback callback)
            throws RemoteException;

    void requestChangeBind(String username, String newAccount, String codeType,
            ICallback callback) throws RemoteException;

    void changeBind(String username, String newAccount, String codeType, String code,
            ICallback callback) throws RemoteException;

    void login(String username, String password, boolean autoLogin, ICallback callback)
            throws RemoteException;

    void loginByQQ(String openId, String accessToken, String name, boolean autoLogin,
            ICallback callback) throws RemoteException;

    void loginBySinaWeibo(String openId, String token, String name, boolean autoLogin,
            ICallback callback) throws RemoteException;

    void loginByXiaomi(String name, String password, boolean autoLogin, ICallback callback)
            throws RemoteException;

    void loginByXiaomiNative(String xmName, String xmToken, String xmId, String xmSSOToken,
            boolean autoLogin, ICallback callback) throws RemoteException;

    void initOathAccount(String accessToken, boolean isQQ, String name, String token,
            String cookie, String foreignAppKey, boolean getInfo, boolean autoLogin,
            ICallback callback) throws RemoteException;

    /**
     * This is the only login-style operation without a callback, so it gives no result to the
     * caller.
     */
    void initAccount(String accessToken, String name, String token, String cookie,
            String foreignAppKey, boolean getInfo, boolean autoLogin)
            throws RemoteException;

    void logout(String username, ICallback callback) throws RemoteException;

    void delete(String username, ICallback callback) throws RemoteException;

    void requestRegisterSms(ICallback callback) throws RemoteException;

    void tryRegisterbySms(String mobile, ICallback callback)
            throws RemoteException;

    void changePassword(String username, String oldPassword, String newPassword,
            ICallback callback) throws RemoteException;

    /**
     * This call is one-way, so it returns before the service has necessarily applied the change.
     */
    void setCurrentAccount(String username) throws RemoteException;

    String getCurrentAccount() throws RemoteException;

    void updateUserInfo(String username, ICallback callback) throws RemoteException;

    /**
     * Can return null. The stub sends a 0 marker and the proxy turns it back into null.
     */
    UserInfo getUserInfo(String username) throws RemoteException;

    String[] getUserSession(String username) throws RemoteException;

    /**
     * Any nonzero int from the service reads as true on the proxy side.
     */
    boolean isLogined(String username, boolean autoLogin) throws RemoteException;

    Result getAccountList() throws RemoteException;

    long getUserDataSize(String username) throws RemoteException;

    /**
     * withSetting is sent as 1 or 0 after the username, and no outcome is reported back.
     */
    void cleanUserData(String username, boolean withSetting) throws RemoteException;

    void registAuthExpiredListener(IAuthExpiredListener authExpired)
            throws RemoteException;

    void unregistAuthExpiredListener(IAuthExpiredListener authExpired)
            throws RemoteException;

    void registAccountListener(IAccountListener listener)
            throws RemoteException;

    void unregistAccountListener(IAccountListener listener)
            throws RemoteException;

    void checkin(String username, ICallback callback) throws RemoteException;

    void bindAccount(String username, String account, String codeType, ICallback callback)
            throws RemoteException;

    /**
     * sn and tid are strings here but authorizedToOther takes tid as a long, so the two must not
     * be mixed up when changing either signature.
     */
    void bindMobile(String username, String mobile, String sn, String tid,
            ICallback callback) throws RemoteException;

    void bindWithMobile(String name, String mobile, String nickname, String parelogin,
            ICallback callback) throws RemoteException;

    void bindWithEmail(String name, String email, String nickname, String parelogin,
            ICallback callback) throws RemoteException;

    void assignNewToken(String token, ICallback callback) throws RemoteException;

    void deleteSessions(String webToken, boolean web, boolean app, boolean webandapp,
            ICallback callback) throws RemoteException;

    void getWebToken(String token, ICallback callback) throws RemoteException;

    void authorizedToOther(String token, String sn, long tid, ICallback callback)
            throws RemoteException;

    void sendWeiboAfterSign(String username, String token, ICallback callback)
            throws RemoteException;

    void requestMergeAccount(String username, ICallback callback)
            throws RemoteException;

    void loadPortrait(String username, ICallback callback) throws RemoteException;

    void uploadPortrait(String username, String path, ICallback callback)
            throws RemoteException;
}
