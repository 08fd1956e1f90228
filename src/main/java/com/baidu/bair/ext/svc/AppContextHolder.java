package com.baidu.bair.ext.svc;

import com.baidu.bair.ext.AppCallback;
import com.baidu.bair.ext.AppConfig;
import com.baidu.bair.ext.svc.task.TaskInfo;
import com.baidu.bair.ext.svc.task.TaskService;

/**
 * The bair services of the process.
 */
public class AppContextHolder {
    private static final AppContextHolder instance = new AppContextHolder();
    private final TaskService taskService = new TaskService();
    private AppConfig config;
    private AppCallback callback;
    private int mode;

    public static AppContextHolder getInstance() {
        return instance;
    }

    /**
     * Sets up the process's bair services for the app (config), its switches (callback) and the
     * transport mode.
     */
    public synchronized void init(AppConfig config, AppCallback callback, int mode) {
        this.config = config;
        this.callback = callback;
        this.mode = mode;
    }

    /**
     * Ends the services: the pending tasks are cancelled.
     */
    public synchronized void release() {
        for (TaskInfo task : taskService.getTasks()) {
            taskService.cancelTask(task.taskId);
        }
        config = null;
        callback = null;
    }

    public TaskService getTaskService() {
        return taskService;
    }
}
