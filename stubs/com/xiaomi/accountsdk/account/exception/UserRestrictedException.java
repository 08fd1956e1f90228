// Stands in for com.xiaomi.accountsdk.account.exception.UserRestrictedException of the Xiaomi account SDK (served by
// no registry): the account server restricts this user.
package com.xiaomi.accountsdk.account.exception;

public class UserRestrictedException extends Exception {
    private static final long serialVersionUID = 1L;

    public UserRestrictedException(String message) {
        super(message);
    }
}
