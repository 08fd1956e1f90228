package com.xiaomi.passport.ui.internal;

/**
 * How a phone number signs in: with a code sent by SMS, or with the account's password.
 */
public enum PhoneAuthMethod {
    SMS,
    PSW
}
