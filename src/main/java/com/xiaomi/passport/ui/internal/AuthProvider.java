package com.xiaomi.passport.ui.internal;

import android.content.Context;

import com.xiaomi.accountsdk.account.data.AccountInfo;

/**
 * A way of signing in (password, phone, a social account), known by its name.
 */
public abstract class AuthProvider {
    private final String name;

    public AuthProvider(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Signs in with params; the account comes when the source is subscribed to. */
    public abstract Source<AccountInfo> signIn(Context context, LoginParams params);
}
