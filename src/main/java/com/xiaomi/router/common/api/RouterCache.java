/*
 * Declares a store for session data (credentials, account tokens, login result, routers,
 * capabilities and statuses) together with the value types its getters return. Tokens that expire
 * are held in ExpiringEntry objects. Their isValid requires a token to be present and a minimum
 * margin of time left before expiry, and LongExpiringEntry shortens that margin. TokenPair and
 * LoginResult are plain holders with public fields.
 */
package com.xiaomi.router.common.api;

import android.text.TextUtils;

import com.xiaomi.router.common.api.model.CoreResponseData;

import java.util.List;

public interface RouterCache {

    void clear();

    void setToken(String token);

    void setCredentials(String username, String token);

    void setCredentialsWithExpiry(String username, String token, long expiresAt);

    void setAccount(String username, String accountToken, String securityToken);

    void setAccountWithExpiry(String username, String accountToken, String securityToken, long expiresAt);

    void setRouters(List<CoreResponseData.RouterInfo> routers);

    void setLoginResult(boolean ok, String username, String passToken, String redirectUrl);

    void clearSession();

    void setUserName(String username);

    void setUserNameAndPassword(String username, String token);

    void setCapabilities(List<CoreResponseData.RouterCapability> capabilities);

    void clearCapabilities();

    void setStatuses(List<CoreResponseData.RouterStatus> statuses);

    boolean isCached(String serviceId);

    CoreResponseData.RouterInfo getCurrentRouter();

    boolean isLoggedIn();

    TokenPair getCredentials();

    LongExpiringEntry getTokenEntry();

    LoginResult getLoginResult();

    /**
     * Nested classes of an interface are implicitly public and static, so callers can create them
     * without a cache instance.
     */
    class BaseEntry {

        public String token;

        public String secret;

        /**
         * This leaves token and secret null.
         */
        BaseEntry() {
        }

        public BaseEntry(String token, String secret) {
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

    class ExpiringEntry extends BaseEntry {

        public long expiresAt;

        protected ExpiringEntry() {
            super();
            // An expiry of zero makes isValid false, because the remaining time is then negative.
            this.expiresAt = 0L;
        }

        public ExpiringEntry(String token, String secret, long expiresAt) {
            super(token, secret);
            this.expiresAt = expiresAt;
        }

        public long getExpiresAt() {
            return expiresAt;
        }

        /**
         * This needs a non-empty token and at least getValidityMillis of time left. With expiry
         * three hours away it returns false here (four-hour margin) but true for LongExpiringEntry
         * (two-hour margin). TextUtils.isEmpty treats null and "" alike.
         */
        public boolean isValid() {
            return !TextUtils.isEmpty(getToken())
                    && getExpiresAt() - System.currentTimeMillis() >= getValidityMillis();
        }

        protected long getValidityMillis() {
            return 4 * 3600 * 1000L;
        }

    }

    /**
     * getTokenEntry returns this type, so its token counts as valid until two hours before expiry.
     */
    class LongExpiringEntry extends ExpiringEntry {

        public LongExpiringEntry(String token, String secret, long expiresAt) {
            super(token, secret, expiresAt);
        }

        @Override
        protected long getValidityMillis() {
            return 2 * 3600 * 1000L;
        }

    }

    class TokenPair {

        public String username;

        public String token;

        public TokenPair(String username, String token) {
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

    /**
     * passToken is a public field but has no getter.
     */
    class LoginResult {

        public boolean success;
        public String username;
        public String passToken;
        public String redirectUrl;

        public LoginResult(boolean success, String username, String passToken, String redirectUrl) {
            this.success = success;
            this.username = username;
            this.passToken = passToken;
            this.redirectUrl = redirectUrl;
        }

        public boolean isSuccess() {
            return success;
        }

        public String getUsername() {
            return username;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

    }

}
