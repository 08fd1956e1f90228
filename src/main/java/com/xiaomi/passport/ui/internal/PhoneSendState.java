package com.xiaomi.passport.ui.internal;

/**
 * Where sending the SMS code to a phone number stands.
 */
public enum PhoneSendState {
    SENDING,
    SENT,
    FAILED
}
