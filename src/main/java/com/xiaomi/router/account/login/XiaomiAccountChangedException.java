/*
 * A checked exception that keeps its text in its own field; toString shows that text, while
 * getMessage stays null.
 */
package com.xiaomi.router.account.login;

public class XiaomiAccountChangedException extends Exception {
    private String message;

    public XiaomiAccountChangedException(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "XiaomiAccountChangedException{" +
                "message='" + message + '\'' +
                '}';
    }
}
