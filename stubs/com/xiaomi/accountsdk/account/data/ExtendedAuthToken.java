// Stands in for com.xiaomi.accountsdk.account.data.ExtendedAuthToken of the Xiaomi account SDK
// (served by no registry): a service token with its security key, written as "token,security".
package com.xiaomi.accountsdk.account.data;

import android.text.TextUtils;

public class ExtendedAuthToken {
    private static final String SEP = ",";

    public final String authToken;
    public final String security;

    private ExtendedAuthToken(String authToken, String security) {
        this.authToken = authToken;
        this.security = security;
    }

    public static ExtendedAuthToken build(String authToken, String security) {
        return new ExtendedAuthToken(authToken, security);
    }

    /** Reads "token,security"; null when the text is empty or has no separator. */
    public static ExtendedAuthToken parse(String plain) {
        if (TextUtils.isEmpty(plain)) {
            return null;
        }
        String[] parts = plain.split(SEP);
        if (parts.length != 2) {
            return null;
        }
        return new ExtendedAuthToken(parts[0], parts[1]);
    }

    public String toPlain() {
        return authToken + SEP + security;
    }
}
