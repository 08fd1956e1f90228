// Stands in for com.xiaomi.accountsdk.account.exception.InvalidParameterException of the Xiaomi account SDK (served by
// no registry): a parameter of the request was not valid.
package com.xiaomi.accountsdk.account.exception;

public class InvalidParameterException extends Exception {
    private static final long serialVersionUID = 1L;

    public InvalidParameterException(String message) {
        super(message);
    }

    public InvalidParameterException(String message, Throwable cause) {
        super(message, cause);
    }
}
