/*
 * Event object carrying the reminder type whose reminders should be cleared.
 */
package com.xiaomi.router.module.reminder;

public class ReminderEvent$ClearReminder {
    public BaseReminder.Type type;

    public ReminderEvent$ClearReminder(BaseReminder.Type type) {
        this.type = type;
    }
}
