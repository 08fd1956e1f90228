package com.xiaomi.router.api;

public enum RouterApi$Launch$LAUNCH_TYPE {
    /**
     * CLICK means no trigger key is present. It is the fallback in parse, and toJson writes it as
     * an empty object.
     */
    CLICK, TIMER, GO_HOME, LEAVE_HOME
}
