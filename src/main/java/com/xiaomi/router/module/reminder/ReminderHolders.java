/*
 * Wraps either a reminder type or a reminder in a small holder whose single public field is set by
 * its constructor.
 */
package com.xiaomi.router.module.reminder;

public class ReminderHolders {

    public static class TypeHolder {
        public BaseReminder.Type type;

        public TypeHolder(BaseReminder.Type type) {
            this.type = type;
        }
    }

    public static class ReminderHolder {
        /**
         * Public and non-final, so code holding the wrapper can swap the reminder after
         * construction.
         */
        public BaseReminder reminder;

        public ReminderHolder(BaseReminder reminder) {
            this.reminder = reminder;
        }
    }
}
