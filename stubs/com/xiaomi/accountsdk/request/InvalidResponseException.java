// Stands in for com.xiaomi.accountsdk.request.InvalidResponseException of the Xiaomi account SDK (served by no
// registry): the server's answer could not be read.
package com.xiaomi.accountsdk.request;

public class InvalidResponseException extends Exception {
    private static final long serialVersionUID = 1L;

    public InvalidResponseException(String message) {
        super(message);
    }

    public InvalidResponseException(String message, Throwable cause) {
        super(message, cause);
    }
}
