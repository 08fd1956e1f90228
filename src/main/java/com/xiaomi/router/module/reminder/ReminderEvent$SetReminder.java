/*
 * Event object carrying one reminder instance that should be set.
 */
package com.xiaomi.router.module.reminder;

public class ReminderEvent$SetReminder {
    public BaseReminder reminder;

    public ReminderEvent$SetReminder(BaseReminder reminder) {
        this.reminder = reminder;
    }
}
