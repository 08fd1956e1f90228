/*
 * Runs add-download requests to the router one at a time. Each call wraps its arguments in a Task
 * and appends it to a static deque, and a task is started only when none is in flight.
 * startDownload sends currentTask through DownloadApi, and its response callback reports the
 * outcome through the task's own callback or a toast, then polls the next task and starts it. A
 * duplicate-URL failure on a task that asks for confirmation opens a dialog instead, and the queue
 * waits until the user answers it. All this state is static, so every caller shares one queue.
 */
package com.xiaomi.router.module.resourcesearch;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.download.DownloadAddManualDownloadResult;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DownloadApi;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.module.badge.BadgeEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayDeque;

// Adds download tasks one at a time; the next queued task starts when the current one finishes.
public class DownloadTaskQueue {
    /**
     * Tasks waiting behind currentTask, taken in FIFO order by poll.
     */
    private static ArrayDeque<Task> pendingTasks = new ArrayDeque<Task>();
    /**
     * Task whose request is in flight or whose duplicate dialog is open. Null means idle, which
     * lets addDownloadWithCallback start a new task at once.
     */
    private static Task currentTask;

    /**
     * Resends whatever currentTask holds now, so callers must set currentTask before calling it.
     */
    static void advanceQueue() {
        startDownload();
    }

    /**
     * Arguments of one request. existingTaskId stays null until the dialog's OK button fills it
     * in, and a non-null callback takes the place of the toasts.
     */
    public static class Task {
        public Context context;
        public String name;
        public String url;
        public int type;
        public int repeatDownload;
        public String existingTaskId;
        public boolean needConfirm;
        public ApiRequest.ResponseCallback<Task> callback;
    }

    /**
     * Without a callback, the result is shown to the user as a toast.
     */
    public static void addDownload(Context context, String name, String downloadUrl, int type, int repeatDownload, Boolean needConfirm) {
        addDownloadWithCallback(context, name, downloadUrl, type, repeatDownload, needConfirm, null);
    }

    public static void addDownloadWithCallback(Context context, String name, String downloadUrl, int type, int repeatDownload, Boolean needConfirm, ApiRequest.ResponseCallback<Task> task) {
        Task newTask = new Task();
        newTask.name = name;
        newTask.context = context;
        newTask.url = downloadUrl;
        newTask.type = type;
        newTask.repeatDownload = repeatDownload;
        newTask.needConfirm = needConfirm;
        newTask.callback = task;
        // The task is queued before the idle check. If A is in flight and B is added, B waits in
        // the deque until A's response polls it.
        pendingTasks.add(newTask);
        if (currentTask == null) {
            currentTask = pendingTasks.poll();
            if (currentTask != null) {
                startDownload();
            }
        }
    }

    /**
     * Precondition: currentTask is non-null. Each branch of the response either resends the same
     * task or moves to the next one.
     */
    private static void startDownload() {
        DownloadApi.addDownloadTask(currentTask.url, currentTask.type, currentTask.repeatDownload, currentTask.existingTaskId, new ApiRequest.ResponseCallback<DownloadAddManualDownloadResult>() {
            @Override
            public void onSuccess(DownloadAddManualDownloadResult result) {
                if (currentTask.callback != null) {
                    currentTask.callback.onSuccess(currentTask);
                } else {
                    Toast.makeText(currentTask.context, R.string.resourcesearch_task_add_succeed,
                            Toast.LENGTH_SHORT).show();
                }
                // The queue advances only after reporting, so the success callback receives the
                // finished task and not the next one.
                currentTask = pendingTasks.poll();
                if (currentTask != null) {
                    advanceQueue();
                }
                // Posted after each successful add so the ongoing-download badge is refreshed.
                BadgeEvent badge = new BadgeEvent("DOWNLOAD_ONGOING_COUNT", true);
                EventBus.getDefault().post(badge);
            }

            @Override
            public void onFailure(final RouterError error) {
                // Errors other than the two duplicate-URL kinds end the task at once and move the
                // queue forward.
                if (error != RouterError.ERROR_DATACENTER_DOWNLOAD_DUPLICATE_URL &&
                        error != RouterError.ERROR_DATACENTER_DOWNLOAD_DUPLICATE_URL_FILE_EXISTS) {
                    if (currentTask.callback != null) {
                        currentTask.callback.onFailure(error);
                    } else {
                        Toast.makeText(currentTask.context, R.string.download_add_task_error,
                                Toast.LENGTH_SHORT).show();
                    }
                    currentTask = pendingTasks.poll();
                    if (currentTask != null) {
                        advanceQueue();
                    }
                } else if (currentTask.needConfirm) {
                    new MLAlertDialog.MLAlertBuilder(currentTask.context).setTitle(R.string.common_hint).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Dismissing the dialog counts as a duplicate failure and moves on to
                            // the next task.
                            if (currentTask.callback != null) {
                                currentTask.callback.onFailure(RouterError.ERROR_DATACENTER_DOWNLOAD_DUPLICATE_URL);
                            }
                            currentTask = pendingTasks.poll();
                            if (currentTask != null) {
                                advanceQueue();
                            }
                        }
                    }).setMessage(currentTask.context.getString(R.string.download_input_download_url_duplicate1, currentTask.name)).setNeutralButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String existingTaskId;
                            Object errorInfo;

                            // Retry the same task as a repeated download of the existing one
                            errorInfo = error.getErrorInfo();
                            // The server's result in errorInfo gives the id of the download that
                            // already exists. Otherwise an empty id is sent.
                            if (errorInfo != null && errorInfo instanceof DownloadAddManualDownloadResult) {
                                DownloadAddManualDownloadResult result;

                                result = (DownloadAddManualDownloadResult)errorInfo;
                                existingTaskId = result.mAddOngoingDownloadInfo.id();
                            } else {
                                existingTaskId = "";
                            }
                            currentTask.existingTaskId = existingTaskId;
                            // The same task is resent as a repeat download without polling, so the
                            // queue stays on it.
                            currentTask.repeatDownload = 1;
                            advanceQueue();
                        }
                    }).setPositiveButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The button labelled cancel gives up on this task with a duplicate
                            // error, like dismissing the dialog.
                            if (currentTask.callback != null) {
                                currentTask.callback.onFailure(RouterError.ERROR_DATACENTER_DOWNLOAD_DUPLICATE_URL);
                            }
                            currentTask = pendingTasks.poll();
                            if (currentTask != null) {
                                advanceQueue();
                            }
                        }
                    }).create().show();
                } else {
                    // A duplicate with needConfirm false is reported the same way as any other
                    // failure.
                    if (currentTask.callback != null) {
                        currentTask.callback.onFailure(error);
                    } else {
                        Toast.makeText(currentTask.context, R.string.download_add_task_error,
                                Toast.LENGTH_SHORT).show();
                    }
                    currentTask = pendingTasks.poll();
                    if (currentTask != null) {
                        advanceQueue();
                    }
                }
            }
        });
    }
}
