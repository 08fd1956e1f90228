package com.xiaomi.passport.ui.internal;

import com.xiaomi.accountsdk.account.data.ActivatorPhoneInfo;

/**
 * A phone number to sign in with: typed by the user, or a SIM's number known to the carrier.
 */
public class PhoneWrapper {
    public final String phoneNumber;
    public final ActivatorPhoneInfo activatorPhoneInfo;

    public PhoneWrapper(String phoneNumber, ActivatorPhoneInfo activatorPhoneInfo) {
        this.phoneNumber = phoneNumber;
        this.activatorPhoneInfo = activatorPhoneInfo;
    }
}
