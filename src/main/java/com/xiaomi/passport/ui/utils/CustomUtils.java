package com.xiaomi.passport.ui.utils;

/**
 * Settings of the account UI that an app may tune.
 */
public class CustomUtils {
    /** Seconds the phone-account query runs before the user is offered to skip it. */
    public static final int QUERY_PHONE_ACCOUNT_SECOND = 5;
}
