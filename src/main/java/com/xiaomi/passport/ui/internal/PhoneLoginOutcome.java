/*
 * Holds either an account or an error, built only through success or failure.
 */
package com.xiaomi.passport.ui.internal;

import com.xiaomi.accountsdk.account.data.AccountInfo;

/**
 * How a phone sign-in ended: the account, or the error.
 */
public class PhoneLoginOutcome {
    public final AccountInfo accountInfo;
    public final Throwable error;

    private PhoneLoginOutcome(AccountInfo accountInfo, Throwable error) {
        this.accountInfo = accountInfo;
        this.error = error;
    }

    public static PhoneLoginOutcome success(AccountInfo accountInfo) {
        return new PhoneLoginOutcome(accountInfo, null);
    }

    public static PhoneLoginOutcome failure(Throwable error) {
        return new PhoneLoginOutcome(null, error);
    }

    /**
     * Only error is checked, so success(null) still counts as a success, with a null accountInfo.
     */
    public boolean isSuccess() {
        return error == null;
    }
}
