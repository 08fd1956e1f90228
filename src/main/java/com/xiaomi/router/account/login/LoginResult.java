package com.xiaomi.router.account.login;

/**
 * Outcome of a Xiaomi account sign-in or sign-out: 0 is success, 1 means no account, 2 means the
 * user cancelled, and any other code carries a message to show.
 */
public class LoginResult {
    public final int errorCode;
    public final String errorMessage;

    public LoginResult(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
