// Stands in for com.xiaomi.accountsdk.account.exception.InvalidCredentialException of the Xiaomi account SDK (served by
// no registry): the credential (password, ticket or token) was not valid.
package com.xiaomi.accountsdk.account.exception;

public class InvalidCredentialException extends Exception {
    private static final long serialVersionUID = 1L;

    public InvalidCredentialException(String message) {
        super(message);
    }

    public InvalidCredentialException(String message, Throwable cause) {
        super(message, cause);
    }
}
