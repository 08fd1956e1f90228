/*
 * Builds an expiring service token that also carries an auto-login URL: code in this package sets
 * values on AccountServiceKeyBuilder through chained setters, then calls build, which hands the
 * builder to the private constructor to copy each value into the inherited token fields.
 */
package com.xiaomi.router.common.account;

import com.xiaomi.router.common.api.RouterListener;

public class AccountServiceKey extends RouterListener.ExpiringServiceToken {
    public String autoLoginUrl;

    /**
     * Setters are package-private and each returns the builder for chaining; any value never set
     * stays null, or zero for expireTime.
     */
    public static final class AccountServiceKeyBuilder {
        private String autoLoginUrl;
        private long expireTime;
        private String phToken;
        private String serviceToken;
        private String slhToken;
        private String ssecurity;

        AccountServiceKeyBuilder setAutoLoginUrl(String autoLoginUrl) {
            this.autoLoginUrl = autoLoginUrl;
            return this;
        }

        public AccountServiceKey build() {
            return new AccountServiceKey(this);
        }

        AccountServiceKeyBuilder setExpireTime(long expireTime) {
            this.expireTime = expireTime;
            return this;
        }

        AccountServiceKeyBuilder setPhToken(String phToken) {
            this.phToken = phToken;
            return this;
        }

        AccountServiceKeyBuilder setServiceToken(String serviceToken) {
            this.serviceToken = serviceToken;
            return this;
        }

        AccountServiceKeyBuilder setSlhToken(String slhToken) {
            this.slhToken = slhToken;
            return this;
        }

        AccountServiceKeyBuilder setSsecurity(String ssecurity) {
            this.ssecurity = ssecurity;
            return this;
        }
    }

    /**
     * Only reachable through build; phToken and slhToken land in payloadHint and secondaryHint, so
     * the builder's names differ from the fields they fill.
     */
    private AccountServiceKey(AccountServiceKeyBuilder builder) {
        this.ssecurity = builder.ssecurity;
        this.serviceToken = builder.serviceToken;
        this.expireTime = builder.expireTime;
        this.autoLoginUrl = builder.autoLoginUrl;
        this.payloadHint = builder.phToken;
        this.secondaryHint = builder.slhToken;
    }
}
