/*
 * Builds tokens for the router cache. AuthTokenBuilder collects security, service token, expiry
 * and location, and build() copies them into the inherited secret, token and expiresAt fields plus
 * location. The setters are package-private, so only this package fills them, and unset fields
 * stay null or 0.
 */
package com.xiaomi.router.common.auth;

import com.xiaomi.router.common.api.RouterCache;

public class AuthToken extends RouterCache.ExpiringEntry {
    /**
     * Set only for weblogin and passport tokens, which have no service token or expiry.
     */
    public String location;

    private AuthToken(AuthTokenBuilder builder) {
        this.secret = builder.security;
        this.token = builder.serviceToken;
        this.expiresAt = builder.expiry;
        this.location = builder.location;
    }

    public static final class AuthTokenBuilder {
        private String security;
        private String serviceToken;
        private long expiry;
        private String location;

        AuthTokenBuilder setSecurity(String security) {
            this.security = security;
            return this;
        }

        AuthTokenBuilder setServiceToken(String token) {
            this.serviceToken = token;
            return this;
        }

        AuthTokenBuilder setExpiry(long expiry) {
            this.expiry = expiry;
            return this;
        }

        AuthTokenBuilder setLocation(String location) {
            this.location = location;
            return this;
        }

        public AuthToken build() {
            return new AuthToken(this);
        }
    }
}
