package com.xiaomi.phonenum.data;

/**
 * The carrier's proof of a SIM's phone number, handed to the account server in place of a code.
 */
public class AccountCertification {
    public final int subId;
    public final String hashedPhoneNumber;
    public final String activatorToken;
    public final String source;

    public AccountCertification(int subId, String hashedPhoneNumber, String activatorToken, String source) {
        this.subId = subId;
        this.hashedPhoneNumber = hashedPhoneNumber;
        this.activatorToken = activatorToken;
        this.source = source;
    }
}
