// Part of the stand-in for the bair SDK's task service (see TaskService): a kept task.
package com.baidu.bair.ext.svc.task;

/**
 * A submitted task: its id, data, parameters and when it was submitted.
 */
public class TaskInfo {
    public final String taskId;
    public final String taskData;
    public final TaskParams params;
    public final long submitTime;

    TaskInfo(String taskId, String taskData, TaskParams params, long submitTime) {
        this.taskId = taskId;
        this.taskData = taskData;
        this.params = params;
        this.submitTime = submitTime;
    }
}
