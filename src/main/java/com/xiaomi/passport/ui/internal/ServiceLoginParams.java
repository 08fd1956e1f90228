package com.xiaomi.passport.ui.internal;

/**
 * What PassportRepo signs in or looks up with: a service token already held.
 */
public class ServiceLoginParams {
}
