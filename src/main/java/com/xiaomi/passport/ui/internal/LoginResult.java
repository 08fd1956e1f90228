package com.xiaomi.passport.ui.internal;

import com.xiaomi.accountsdk.account.data.AccountInfo;

/**
 * The result of one step of a sign-in: the account when it is done, or the error.
 */
public class LoginResult {
    public final AccountInfo accountInfo;
    public final Throwable error;

    public LoginResult(AccountInfo accountInfo, Throwable error) {
        this.accountInfo = accountInfo;
        this.error = error;
    }

    public boolean isSuccess() {
        return accountInfo != null && error == null;
    }
}
