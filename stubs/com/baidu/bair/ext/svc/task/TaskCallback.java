// Part of the stand-in for the bair SDK's task service (see TaskService): a task's outcome.
package com.baidu.bair.ext.svc.task;

/**
 * Takes the outcome of a submitted task.
 */
public interface TaskCallback {
    /**
     * @param code 0 done, -1 cancelled
     */
    void onResult(String taskId, int code, String data);
}
