// Stands in for com.xiaomi.accountsdk.account.exception.ReachLimitException of the Xiaomi account SDK (served by
// no registry): the phone number or device has reached the server's limit.
package com.xiaomi.accountsdk.account.exception;

public class ReachLimitException extends Exception {
    private static final long serialVersionUID = 1L;

    public ReachLimitException(String message) {
        super(message);
    }
}
