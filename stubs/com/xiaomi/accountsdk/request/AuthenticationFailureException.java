// Stands in for com.xiaomi.accountsdk.request.AuthenticationFailureException of the Xiaomi account SDK (served by no
// registry): the server did not accept the credentials of the request (HTTP 401).
package com.xiaomi.accountsdk.request;

public class AuthenticationFailureException extends Exception {
    private static final long serialVersionUID = 1L;

    public AuthenticationFailureException(String message) {
        super(message);
    }

    public AuthenticationFailureException(String message, Throwable cause) {
        super(message, cause);
    }
}
