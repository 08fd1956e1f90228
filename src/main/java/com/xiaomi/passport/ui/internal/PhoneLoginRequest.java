package com.xiaomi.passport.ui.internal;

/**
 * A phone sign-in to send: the number, its SMS ticket and the service.
 */
public class PhoneLoginRequest {
    public final String phone;
    public final String ticket;
    public final String sid;

    public PhoneLoginRequest(String phone, String ticket, String sid) {
        this.phone = phone;
        this.ticket = ticket;
        this.sid = sid;
    }
}
