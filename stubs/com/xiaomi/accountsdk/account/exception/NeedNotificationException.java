// Stands in for com.xiaomi.accountsdk.account.exception.NeedNotificationException of the Xiaomi
// account SDK (served by no registry): the account server wants the user to read a notice (a web
// page) before signing in.
package com.xiaomi.accountsdk.account.exception;

public class NeedNotificationException extends Exception {
    private static final long serialVersionUID = 1L;

    private final String notificationUrl;

    public NeedNotificationException(String notificationUrl) {
        super("need notification: " + notificationUrl);
        this.notificationUrl = notificationUrl;
    }

    public String getNotificationUrl() {
        return notificationUrl;
    }
}
