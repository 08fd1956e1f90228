/*
 * Actions a login dialog calls: a proceed check, switching account, and logging in.
 */
package com.xiaomi.router.account.login;

public interface LoginActions {
    boolean canProceed();
    void switchAccount();

    void login();
}
