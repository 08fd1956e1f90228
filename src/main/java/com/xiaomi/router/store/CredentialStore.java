/*
 * Contract for saving, loading and clearing the single stored router account.
 */
package com.xiaomi.router.store;

import com.xiaomi.router.account.RouterAccount;

public interface CredentialStore {

    void setAccount(RouterAccount account);

    RouterAccount getAccount();

    void clear();
}
