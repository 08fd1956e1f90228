// Stand-in for the bair SDK's task service (com.baidu.bair.ext.svc.task, which the first commit does
// not hold), through which the app hands tasks to the vendor's task cloud. That cloud is an outside
// server that is not rebuilt: this plain stand-in keeps the submitted tasks in memory and never runs
// them, so a task stays pending until it is cancelled (its callback then gets -1).
package com.baidu.bair.ext.svc.task;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TaskService {
    private final Map<String, TaskInfo> tasks = new LinkedHashMap<>();
    private final Map<String, TaskCallback> callbacks = new LinkedHashMap<>();

    /**
     * Keeps the task (replacing one with the same id); returns its id, or null without one.
     */
    public synchronized String submitTask(String taskId, String taskData, TaskParams params, TaskCallback callback) {
        if (taskId == null || params == null) {
            return null;
        }
        tasks.put(taskId, new TaskInfo(taskId, taskData, params, System.currentTimeMillis()));
        if (callback != null) {
            callbacks.put(taskId, callback);
        }
        return taskId;
    }

    public boolean cancelTask(String taskId) {
        TaskCallback callback;
        synchronized (this) {
            if (tasks.remove(taskId) == null) {
                return false;
            }
            callback = callbacks.remove(taskId);
        }
        if (callback != null) {
            callback.onResult(taskId, -1, null);
        }
        return true;
    }

    public synchronized List<TaskInfo> getTasks() {
        return new ArrayList<>(tasks.values());
    }
}
