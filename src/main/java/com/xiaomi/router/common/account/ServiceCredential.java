/*
 * Holds the result of a service login in TimedToken's fields, filled only through
 * CredentialBuilder, which maps each login value onto an inherited field in the constructor.
 */
package com.xiaomi.router.common.account;

import com.xiaomi.router.common.api.RouterListener;

public class ServiceCredential extends RouterListener.TimedToken {

    /**
     * Redirect location for location-only logins; null for credentials built from a service token.
     */
    public String location;

    /**
     * Mapping: security to token, service token to userId, expiry to expiresAt, _ph cookie to
     * scope and _slh cookie to nonce; readers of the inherited fields must use this mapping.
     */
    private ServiceCredential(CredentialBuilder credBuilder) {
        token = credBuilder.security;
        userId = credBuilder.serviceToken;
        expiresAt = credBuilder.expiry;
        location = credBuilder.location;
        scope = credBuilder.phCookie;
        nonce = credBuilder.slhCookie;
    }


    /**
     * Setters are package-private, so only this package builds credentials; unset strings stay
     * null and an unset expiry stays 0.
     */
    public static final class CredentialBuilder {
        private String security;
        private String serviceToken;
        private long expiry;
        private String location;
        private String phCookie;
        private String slhCookie;

        CredentialBuilder setPhCookie(String phCookie) {
            this.phCookie = phCookie;
            return this;
        }

        CredentialBuilder setSlhCookie(String slhCookie) {
            this.slhCookie = slhCookie;
            return this;
        }

        CredentialBuilder setSecurity(String security) {
            this.security = security;
            return this;
        }

        CredentialBuilder setServiceToken(String serviceToken) {
            this.serviceToken = serviceToken;
            return this;
        }

        CredentialBuilder setExpiry(long expiry) {
            this.expiry = expiry;
            return this;
        }

        CredentialBuilder setLocation(String location) {
            this.location = location;
            return this;
        }

        public ServiceCredential build() {
            return new ServiceCredential(this);
        }
    }
}
