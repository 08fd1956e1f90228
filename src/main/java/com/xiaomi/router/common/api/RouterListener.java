/*
 * Defines the contract through which the router API layer asks the host app for login data, the
 * current router and the APIs it supports. Through the same contract it pushes connection, router,
 * client and event notifications back to the host, and reports account and key updates. The nested
 * classes are plain holders for what crosses that boundary. Credential carries a token and secret;
 * ExpiringCredential adds an expiry time, scope and endpoint, and isValid checks them against a
 * required remaining lifetime, which SessionCredential shortens. AuthInfo holds a sign-in result,
 * and its account getters read back the router-named fields.
 */
package com.xiaomi.router.common.api;

import android.text.TextUtils;

import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.device.ClientMessageList;
import com.xiaomi.router.common.api.model.device.ClientZigbeeList;

import java.util.List;

public interface RouterListener {
    /**
     * 获取当前的账号密码登录信息
     */
    LoginPair getDefaultLoginPair();

    /**
     * 获取当前指定路由器的账号密码登录信息
     */
    LoginPair getLoginPair(String routerId);

    /**
     * 是否已经登录
     */
    boolean isLoggedIn();

    /**
     * 获取路由器session
     */
    SessionCredential getSession();

    /**
     * 获取当前连接的路由器凭据
     */
    AuthInfo getAuthInfo();

    /**
     * 获取路由器信息
     */
    CoreResponseData.RouterInfo getRouterInfo();

    /**
     * 是否支持该 api
     */
    boolean isAvailable(String api);

    /**
     * RouterManager's notify methods call these on* callbacks only when a listener has been set,
     * each with the arguments unchanged.
     */
    void onRouterInfo(CoreResponseData.RouterInfo info);

    void onRouterStatus(List<CoreResponseData.RouterStatus> statuses);

    /**
     * Reached through RouterManager.notifyStatus, which passes the connection flag, host name and
     * both addresses unchanged.
     */
    void onStatusChanged(boolean connected, String hostname, String localIp, String proxyIp);

    /**
     * 已连接
     */
    void onConnected();

    /**
     * 已断开
     */
    void onDisconnected();

    /**
     * Reached through RouterManager.notifyError with the throwable as given.
     */
    void onError(Throwable error);

    void onRouterList(List<CoreResponseData.RouterInfo> routers);

    void onCapabilities(List<CoreResponseData.RouterCapability> capabilities);

    void onClientMessages(ClientMessageList messages);

    /**
     * Zigbee设备列表
     */
    void onZigbeeDevices(ClientZigbeeList devices);

    void onMessage(String json);

    void onPair(String clientIp, String location);

    /**
     * Reached through RouterManager.notifyNamedEvent, the only caller shown that uses this method
     * name differently.
     */
    void onPairEvent(String clientIp, String event);

    void onTimedEvent(String clientIp, String domain, long startTime);

    void onDetailedEvent(String clientIp, String domain, String category, long startTime, String host, String url);

    void onTriple(String key, String clientIp, String deviceId);

    void onWarning(String message);

    /*
     * The host's account and router store, which the listener keeps up to date from the
     * notifications above.
     */
    AuthInfo getSystemAccount();

    BindLocalAccount getBindLocalAccount();

    /**
     * Returns the LocalAccessKey for the current router; getLocalAccessKey does the same for a
     * router chosen by id.
     */
    LocalAccessKey getCurrentLocalAccessKey();

    LocalAccessKey getLocalAccessKey(String routerId);

    boolean hasCurrentLocalAccessToken();

    boolean hasLocalAccessToken(String routerId);

    CoreResponseData.RouterInfo getCurrentRouter();

    /**
     * The boolean and three strings follow the order of the SystemAccount and AuthInfo
     * constructors.
     */
    void updatePassportAccount(boolean systemAccount, String routerName, String routerId, String routerToken);

    void updateMiwifiServiceKey(String miwifiToken, String miwifiSecret);

    void updatePluginServiceKey(String plugin, String pluginToken, long expiredTimeInMillis);

    /**
     * The plugin, token, expiry, endpoint and scope arguments line up with the fields of
     * ServiceToken.
     */
    void updateThirdPartyServiceKey(String thirdPartyName, String pluginName, String miwifiToken, long expiredTimeInMillis, String endpoint, String scope);

    void updateRouterList(List<CoreResponseData.RouterInfo> routerList);

    void updateRouterCapabilities(List<CoreResponseData.RouterCapability> routerCapabilityList);

    void updateClientMessageList(ClientMessageList clientMessageList);

    void updateClientZigbeeList(ClientZigbeeList clientZigbeeList);

    /**
     * The username and token line up with the two fields of LocalAccessKey, keyed by routerId;
     * removeLocalAccess drops one entry and clearLocalAccess drops all of them.
     */
    void addLocalAccess(String routerId, String username, String token);

    void removeLocalAccess(String routerId);

    void clearLocalAccess();

    void addRouter(CoreResponseData.RouterInfo info);

    void removeRouter(String routerPrivateId);

    void logout();

    void updateRouterStatusList(List<CoreResponseData.RouterStatus> statusList);

    void updateRouterName(String routerPrivateId, String routerName);

    void handleAccountException(Throwable ex);

    /** The signed-in passport account. */
    class SystemAccount extends AuthInfo {
        /**
         * Keeps the same four fields as AuthInfo, so getUserId, getCUserId and getPassToken read
         * the account's ids and pass token back from them.
         */
        public SystemAccount(boolean success, String routerName, String routerId, String routerToken) {
            super(success, routerName, routerId, routerToken);
        }
    }

    /** Token and secret of the router service. */
    class MiwifiServiceToken extends Credential {
        public MiwifiServiceToken(String token, String secret) {
            super(token, secret);
        }
    }

    /** Token and secret of the bound local account, and when they expire. */
    class BindLocalAccount extends Credential {
        /**
         * Public and mutable; only the constructor shown sets it.
         */
        public long lifetimeMillis;

        public BindLocalAccount(String token, String secret, long lifetimeMillis) {
            super(token, secret);
            this.lifetimeMillis = lifetimeMillis;
        }
    }

    /** Token of a third-party service, with its plugin, expiry, endpoint and scope. */
    class ServiceToken {
        public String plugin;
        public String token;
        /**
         * Held as a raw long; unlike ExpiringCredential, nothing in this class checks it against
         * the clock.
         */
        public long lifetimeMillis;
        public String endpoint;
        public String scope;

        public ServiceToken(String plugin, String token, long lifetimeMillis, String endpoint, String scope) {
            this.plugin = plugin;
            this.token = token;
            this.lifetimeMillis = lifetimeMillis;
            this.endpoint = endpoint;
            this.scope = scope;
        }
    }

    /** Local access to one router: the name it is reached under and its token. */
    class LocalAccessKey {
        public String username;
        public String token;

        public LocalAccessKey(String username, String token) {
            this.username = username;
            this.token = token;
        }

        public String getUsername() {
            return username;
        }

        public String getToken() {
            return token;
        }
    }

    /** A service token with the user it belongs to and the nonce it was issued with. */
    class TimedToken extends ExpiringCredential {
        public String userId;
        public String nonce;

        /**
         * Leaves token null and expiresAt at 0, so isValid() returns false until the fields are
         * filled in.
         */
        public TimedToken() {
        }

        public String getUserId() {
            return userId;
        }
    }

    /** A service token with its security, expiry and the two cookie hints sent with it. */
    class ExpiringServiceToken {
        /**
         * Not an ExpiringCredential, so it has no isValid(); expireTime is only stored and
         * returned to callers as is.
         */
        public String ssecurity;
        public String serviceToken;
        public long expireTime;
        public String payloadHint;
        public String secondaryHint;

        public String getServiceToken() {
            return serviceToken;
        }

        public String getPayloadHint() {
            return payloadHint;
        }

        public String getSecondaryHint() {
            return secondaryHint;
        }
    }

    class LoginPair {
        public String username;
        public String password;

        public LoginPair(String username, String password) {
            this.username = username;
            this.password = password;
        }

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }
    }

    class SessionCredential extends ExpiringCredential {
        /**
         * sid becomes the parent's token and token becomes its secret, which is why
         * getServiceToken returns secret. Scope and endpoint are set to empty strings.
         */
        public SessionCredential(String sid, String token, long expires_at) {
            super(sid, token, expires_at, "", "");
        }

        @Override
        protected long getLifetimeMillis() {
            // isValid() therefore needs at least 2 hours left. With expires_at 3 hours ahead it
            // passes; with 1 hour ahead it fails, although that session has not yet expired.
            return 7200000L;  // 2 hours
        }

        /** The session's service token, which the parent keeps as the secret. */
        public String getServiceToken() {
            return secret;
        }
    }

    class ExpiringCredential extends Credential {
        /**
         * Compared against System.currentTimeMillis() in isValid, so it is an absolute time in
         * epoch milliseconds; the default of 0 is always in the past.
         */
        public long expiresAt = 0L;
        public String scope;
        public String endpoint;

        /**
         * Used by TimedToken, which fills its fields after construction.
         */
        protected ExpiringCredential() {
        }

        public ExpiringCredential(String sid, String token, long expiresAt, String scope, String endpoint) {
            super(sid, token);
            this.expiresAt = expiresAt;
            this.scope = scope;
            this.endpoint = endpoint;
        }

        public long getExpiresAt() {
            return expiresAt;
        }

        public String getScope() {
            return scope;
        }

        public String getEndpoint() {
            return endpoint;
        }

        /**
         * Checks if this credential is valid for the requested lifetime.
         */
        public boolean isValid() {
            // A null or empty token is never valid, whatever the expiry.
            if (TextUtils.isEmpty(token)) {
                return false;
            }
            // The check requires a margin, not merely a future expiry. With the default 4 hours, a
            // credential expiring in 5 hours is valid, but one expiring in 3 hours is not.
            long msLeft = expiresAt - System.currentTimeMillis();
            return msLeft >= getLifetimeMillis();
        }

        protected long getLifetimeMillis() {
            // 4 × 60 × 60 × 1000 = 14,400,000 ms; subclasses override this to change the margin.
            return 4L * 60L * 60L * 1000L;  // 4 hours
        }
    }

    class Credential {
        public String token;
        public String secret;

        /**
         * Package-private, reached through ExpiringCredential's protected constructor.
         */
        Credential() {
        }

        public Credential(String token, String secret) {
            this.token = token;
            this.secret = secret;
        }

        public String getToken() {
            return token;
        }

        public String getSecret() {
            return secret;
        }
    }

    class AuthInfo {
        public boolean success;
        public String routerName;
        public String routerId;
        public String routerToken;

        public AuthInfo(boolean success, String routerName, String routerId, String routerToken) {
            this.success = success;
            this.routerName = routerName;
            this.routerId = routerId;
            this.routerToken = routerToken;
        }

        public boolean getSuccess() {
            return success;
        }

        public String getRouterName() {
            return routerName;
        }

        public String getRouterId() {
            return routerId;
        }

        public String getRouterToken() {
            return routerToken;
        }

        /** The account's user id, kept as routerName. */
        public String getUserId() {
            return routerName;
        }

        /** The account's cUserId, kept as routerId. */
        public String getCUserId() {
            return routerId;
        }

        /** The account's passToken, kept as routerToken. */
        public String getPassToken() {
            return routerToken;
        }

        /** The account's user id, as its callers use it (cookie userId, owner and filter ids). */
        public String getToken() {
            return routerName;
        }
    }

}
