package com.xiaomi.passport.ui.internal;

/**
 * What PassportRepo signs in or looks up with: the sign-in page of a service.
 */
public class SidUrlInfo {
}
