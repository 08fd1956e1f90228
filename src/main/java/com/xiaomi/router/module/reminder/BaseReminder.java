/*
 * Defines the common shape of a reminder: type, level, icon, message, optional detail, priority
 * and optional button action. Subclasses supply the abstract getters and may override the
 * defaults, which give no detail, no button text, no action and PRIORITY_DEFAULT. attach keeps the
 * listener only through a weak reference, so the reminder does not keep it alive. equals treats
 * two reminders as equal when their types match.
 */
package com.xiaomi.router.module.reminder;

import android.app.Activity;

import java.lang.ref.WeakReference;

public abstract class BaseReminder {

    /**
     * Stays null until attach receives a non-null listener; attaching with null keeps any earlier
     * listener.
     */
    protected WeakReference<ReminderListener> listener;

    /**
     * One priority value per reminder kind, from 0 to 8, with 99 as the fallback from getPriority.
     */
    public static final int PRIORITY_DISCONNECT = 0;
    public static final int PRIORITY_SAFE_MODE = 1;
    public static final int PRIORITY_OFFLINE = 2;
    public static final int PRIORITY_TIMEZONE = 3;
    public static final int PRIORITY_TIMEOUT = 4;
    public static final int PRIORITY_DISK_SYNC = 5;
    public static final int PRIORITY_CPU_LOAD = 6;
    public static final int PRIORITY_CLEAN_CACHE = 7;
    public static final int PRIORITY_SWITCH_WIFI = 8;

    public static final int PRIORITY_DEFAULT = 99;

    public enum Type {
        DISCONNECT,
        SAFE_MODE,
        OFFLINE,
        TIMEZONE,
        TIMEOUT,
        DISK_SYNC,
        CPU_LOAD,
        CLEAN_CACHE,
        SWITCH_WIFI,
        ROUTER_STATUS,
        SWITCH_WIFI_INNER,
        DEVICE_LIST_ERROR
    }

    /**
     * 告警等级
     */
    public enum Level {
        INFO,
        WARNING
    }

    public interface ReminderListener {
        void setLoading(boolean isLoading);
        boolean isLoading();
        void setDismissible(boolean dismissible);
    }

    public void attach(Activity activity, ReminderListener reminderListener) {
        if (reminderListener != null) {
            listener = new WeakReference<>(reminderListener);
        }
    }

    /**
     * 告警类型
     *
     * @return 告警类型
     */
    public abstract Type getType();

    public abstract Level getLevel();

    /**
     * 告警图标
     *
     * @return 图标资源
     */
    public abstract int getIconRes();

    public abstract String getMessage();

    public String getDetail() {
        return null;
    }

    /**
     * True only when a listener was attached, its referent is still reachable and it reports
     * isLoading() true.
     */
    protected boolean isListenerActive() {
        return listener != null && listener.get() != null && listener.get().isLoading();
    }

    /**
     * 告警之间的优先级
     *
     * @return 优先级
     */
    public int getPriority() {
        return PRIORITY_DEFAULT;
    }

    public boolean isActionable() {
        return false;
    }

    /**
     * 告警行为，默认无action
     *
     * @return 行为文字说明
     */
    public String getButtonText() {
        return null;
    }

    public void performAction(Activity activity) {
    }

    @Override
    public boolean equals(Object o) {
        // && binds tighter than ||, so this reads as the same object, or any BaseReminder with the
        // same Type.
        return this == o || o instanceof BaseReminder && getType() == ((BaseReminder) o).getType();
    }

}
