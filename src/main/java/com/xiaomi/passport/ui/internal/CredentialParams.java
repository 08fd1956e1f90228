package com.xiaomi.passport.ui.internal;

/**
 * What PassportRepo signs in or looks up with: a user name and password.
 */
public class CredentialParams {
}
