package com.xiaomi.router.common.api;

import android.text.TextUtils;

import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.device.ClientMessageList;
import com.xiaomi.router.common.api.model.device.ClientZigbeeList;

import java.util.List;

/**
 * Callbacks the host app hands to RouterManager.init. RouterManager calls the on* methods only
 * after init has stored this listener. Until then every notification is dropped.
 */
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

    void onRouterInfo(CoreResponseData.RouterInfo info);

    void onRouterStatus(List<CoreResponseData.RouterStatus> statuses);

    void onStatusChanged(boolean connected, String hostname, String localIp, String proxyIp);

    /**
     * 已连接
     */
    void onConnected();

    /**
     * 已断开
     */
    void onDisconnected();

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

    void onPairEvent(String clientIp, String event);

    void onTimedEvent(String clientIp, String domain, long startTime);

    void onDetailedEvent(String clientIp, String domain, String category, long startTime, String host, String url);

    void onTriple(String key, String clientIp, String deviceId);

    void onWarning(String message);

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

    /**
     * Session credential. isValid asks for at least 2 hours left before expiresAt, not the 4 hour
     * default. Scope and endpoint are always empty strings.
     */
    class SessionCredential extends ExpiringCredential {
        public SessionCredential(String sid, String token, long expires_at) {
            // The parent constructor passes sid to Credential as token and token as secret, so
            // isValid checks the sid.
            super(sid, token, expires_at, "", "");
        }

        @Override
        protected long getLifetimeMillis() {
            return 7200000L;  // 2 hours
        }
    }

    /**
     * expiresAt is in epoch milliseconds and is compared with System.currentTimeMillis(). The
     * no-argument constructor leaves it at 0, so that credential is never valid.
     */
    class ExpiringCredential extends Credential {
        public long expiresAt = 0L;
        public String scope;
        public String endpoint;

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
            // A null or empty token is invalid, whatever the expiry.
            if (TextUtils.isEmpty(token)) {
                return false;
            }
            // Example with the 4 hour default: expiring 3 hours from now gives msLeft 10,800,000,
            // which is below 14,400,000, so the result is false. An expiry already passed gives a
            // negative msLeft, also false.
            long msLeft = expiresAt - System.currentTimeMillis();
            return msLeft >= getLifetimeMillis();
        }

        /**
         * Minimum remaining lifetime in milliseconds. Subclasses override it to require a
         * different margin.
         */
        protected long getLifetimeMillis() {
            return 4L * 60L * 60L * 1000L;  // 4 hours
        }
    }

    class Credential {
        public String token;
        public String secret;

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
    }

}
