/*
 * Groups two mutable holder classes, each wrapping one public field (a reminder type or a
 * reminder) that callers can read and reassign in place.
 */
package com.xiaomi.router.module.reminder;

public class ReminderRefs {

    public static class TypeHolder {
        public BaseReminder.Type type;

        public TypeHolder(BaseReminder.Type type) {
            this.type = type;
        }
    }

    public static class ReminderHolder {
        public BaseReminder reminder;

        public ReminderHolder(BaseReminder reminder) {
            this.reminder = reminder;
        }
    }
}
