/*
 * Checked exception whose toString reports the message kept in its own private field.
 */
package com.xiaomi.router.account.login;

public class AccountSdkIOException extends Exception{

    private String message;

    public AccountSdkIOException(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "AccountSdkIOException{" +
                "message='" + message + '\'' +
                '}';
    }
}
