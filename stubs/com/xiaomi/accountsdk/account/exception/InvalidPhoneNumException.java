// Stands in for com.xiaomi.accountsdk.account.exception.InvalidPhoneNumException of the Xiaomi account SDK (served by
// no registry): the account server does not take the phone number.
package com.xiaomi.accountsdk.account.exception;

public class InvalidPhoneNumException extends Exception {
    private static final long serialVersionUID = 1L;

    public InvalidPhoneNumException(String message) {
        super(message);
    }
}
