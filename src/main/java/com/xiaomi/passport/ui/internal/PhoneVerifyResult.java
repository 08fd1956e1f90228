package com.xiaomi.passport.ui.internal;

/**
 * The answer to an SMS code: the ticket it earned, or the error.
 */
public class PhoneVerifyResult {
    public final String ticket;
    public final Throwable error;

    private PhoneVerifyResult(String ticket, Throwable error) {
        this.ticket = ticket;
        this.error = error;
    }

    public static PhoneVerifyResult success(String ticket) {
        return new PhoneVerifyResult(ticket, null);
    }

    public static PhoneVerifyResult failure(Throwable error) {
        return new PhoneVerifyResult(null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }
}
