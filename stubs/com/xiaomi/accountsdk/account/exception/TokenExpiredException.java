// Stands in for com.xiaomi.accountsdk.account.exception.TokenExpiredException of the Xiaomi account SDK (served by
// no registry): the service token of the request has expired.
package com.xiaomi.accountsdk.account.exception;

public class TokenExpiredException extends Exception {
    private static final long serialVersionUID = 1L;

    public TokenExpiredException(String message) {
        super(message);
    }
}
