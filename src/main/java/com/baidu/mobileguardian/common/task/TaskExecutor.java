package com.baidu.mobileguardian.common.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs background tasks of the modules on one shared pool.
 */
public class TaskExecutor {
    private static final TaskExecutor sInstance = new TaskExecutor();
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    public static TaskExecutor getInstance() {
        return sInstance;
    }

    public void execute(Runnable task) {
        mExecutor.execute(task);
    }
}
