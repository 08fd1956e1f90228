package com.xiaomi.passport.ui.internal;

/**
 * The answer of a verification step, with the token of that step.
 */
public class VerificationCode {
    public final String token;
    public final String action;

    public VerificationCode(String token, String action) {
        this.token = token;
        this.action = action;
    }
}
