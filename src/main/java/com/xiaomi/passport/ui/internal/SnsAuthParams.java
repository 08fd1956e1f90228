package com.xiaomi.passport.ui.internal;

/**
 * What PassportRepo signs in or looks up with: a social account's token.
 */
public class SnsAuthParams {
}
