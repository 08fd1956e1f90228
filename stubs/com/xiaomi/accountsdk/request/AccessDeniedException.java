// Stands in for com.xiaomi.accountsdk.request.AccessDeniedException of the Xiaomi account SDK (served by no
// registry): the server refused the request (HTTP 403).
package com.xiaomi.accountsdk.request;

public class AccessDeniedException extends Exception {
    private static final long serialVersionUID = 1L;

    public AccessDeniedException(String message) {
        super(message);
    }

    public AccessDeniedException(String message, Throwable cause) {
        super(message, cause);
    }
}
