/*
 * Supplies defaults to notification sources: timeout -1 and priority 9999.
 */
package com.xiaomi.router.module.localnotifcation;

public abstract class AbsNotificationSource implements NotificationSource{
    public int getTimeout() {
        return -1;
    }

    public int getPriority() {
        return 9999;
    }
}
