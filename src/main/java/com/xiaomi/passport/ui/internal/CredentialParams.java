package com.xiaomi.passport.ui.internal;

/**
 * What PassportRepo signs in or looks up with: a user name and password, for the service sid.
 */
public class CredentialParams {
    public final String user;
    public final String password;
    public final String sid;

    public CredentialParams(String user, String password, String sid) {
        this.user = user;
        this.password = password;
        this.sid = sid;
    }
}
