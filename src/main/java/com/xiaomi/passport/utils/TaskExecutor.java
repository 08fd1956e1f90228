/*
 * Holds one cached thread pool shared by every caller of getExecutor: idle threads are reused, and
 * new ones are daemon threads named passport-task.
 */
package com.xiaomi.passport.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The background threads of the account UI's small tasks.
 */
public final class TaskExecutor {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "passport-task");
        t.setDaemon(true);
        return t;
    });

    private TaskExecutor() {
    }

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }
}
