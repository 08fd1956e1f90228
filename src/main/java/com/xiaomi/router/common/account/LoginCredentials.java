/*
 * Holds one service login result as an ExpiringCredential. It is built only through Builder, whose
 * setters are package-private, so only code in this package can fill it in; build is public.
 */
package com.xiaomi.router.common.account;

import com.xiaomi.router.common.api.RouterListener;

public class LoginCredentials extends RouterListener.ExpiringCredential {

    public String location;

    /**
     * Copies builder fields onto the inherited ones: security to secret, serviceToken to token,
     * expireTime to expiresAt, cookiePh to scope and cookieSlh to endpoint. Fields never set stay
     * null, and expireTime stays 0.
     */
    private LoginCredentials(Builder builder) {
        secret = builder.security;
        token = builder.serviceToken;
        expiresAt = builder.expireTime;
        location = builder.location;
        scope = builder.cookiePh;
        endpoint = builder.cookieSlh;
    }

    public static final class Builder {

        private String cookiePh;
        private String cookieSlh;
        private String security;
        private String serviceToken;
        private long expireTime;
        private String location;

        Builder setCookiePh(String cookiePh) {
            this.cookiePh = cookiePh;
            return this;
        }

        Builder setCookieSlh(String cookieSlh) {
            this.cookieSlh = cookieSlh;
            return this;
        }

        Builder setSecurity(String security) {
            this.security = security;
            return this;
        }

        Builder setServiceToken(String serviceToken) {
            this.serviceToken = serviceToken;
            return this;
        }

        Builder setExpireTime(long expireTime) {
            this.expireTime = expireTime;
            return this;
        }

        Builder setLocation(String location) {
            this.location = location;
            return this;
        }

        /**
         * Each call makes a new object from the builder's current values, so later setter calls do
         * not change objects already built.
         */
        public LoginCredentials build() {
            return new LoginCredentials(this);
        }
    }
}
