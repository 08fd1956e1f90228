package com.xiaomi.passport.ui.internal;

/**
 * The ticket a phone received by SMS, for signing in to the service sid.
 */
public class AuthTicket {
    public final PhoneWrapper phone;
    public final String ticket;
    public final String sid;

    public AuthTicket(PhoneWrapper phone, String ticket, String sid) {
        this.phone = phone;
        this.ticket = ticket;
        this.sid = sid;
    }
}
