/*
 * Declares a store that saves and returns one Account object.
 */
package com.xiaomi.smarthome.framework.store;

import com.xiaomi.smarthome.framework.account.Account;

public interface CredentialStore {
    public void setAccount(Account account);
    public Account getAccount();
}
