/*
 * Checked exception whose toString reports the message kept in its own private field, as its IO
 * counterpart does.
 */
package com.xiaomi.router.account.login;

public class AccountSdkOtherException extends Exception{

    private String message;

    public AccountSdkOtherException(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "AccountSdkOtherException{" +
                "message='" + message + '\'' +
                '}';
    }
}
