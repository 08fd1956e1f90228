/*
 * Two holders, one carrying a whole reminder and one carrying only a reminder type, so either can
 * be passed on as a single object.
 */
package com.xiaomi.router.module.reminder;

public class ReminderWrappers {
    public static class ReminderWrapper {
        public BaseReminder reminder;

        public ReminderWrapper(BaseReminder reminder) {
            this.reminder = reminder;
        }
    }

    public static class TypeWrapper {
        public BaseReminder.Type type;

        public TypeWrapper(BaseReminder.Type type) {
            this.type = type;
        }
    }
}
