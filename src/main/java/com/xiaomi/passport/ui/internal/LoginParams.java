package com.xiaomi.passport.ui.internal;

/**
 * What a sign-in through an AuthProvider asks for: the service to sign in to.
 */
public class LoginParams {
    public final String sid;

    public LoginParams(String sid) {
        this.sid = sid;
    }
}
