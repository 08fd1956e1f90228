// Stands in for com.xiaomi.accountsdk.account.exception.InvalidVerifyCodeException of the Xiaomi account SDK (served by
// no registry): the SMS verification code was wrong.
package com.xiaomi.accountsdk.account.exception;

public class InvalidVerifyCodeException extends Exception {
    private static final long serialVersionUID = 1L;

    public InvalidVerifyCodeException(String message) {
        super(message);
    }
}
