/*
 * Serializes manual download requests to the router so only one is in flight at a time. enqueue
 * wraps the arguments in a DownloadTask, appends it to a static pending deque, and starts it at
 * once if nothing is running. processNext sends current to DownloadApi.addManualDownload. Every
 * outcome then reports to the task's callback, or shows a toast when there is none, and polls the
 * next task; the one exception is a duplicate URL the user agrees to replace, which resends the
 * same task. Both fields are static, so all callers share one queue.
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

public class DownloadQueue {
    /**
     * Per-request state; existingId and policy are rewritten when a duplicate is confirmed, so a
     * retry reuses the same object.
     */
    public static class DownloadTask {
        public Context context;
        public String title;
        public String url;
        public int type;
        public int policy;
        /**
         * Null on the first attempt; on a confirmed duplicate it holds the id reported in the
         * error, or an empty string if the error carried no result.
         */
        public String existingId;
        public boolean showDuplicateDialog;
        public ApiRequest.Callback2<DownloadTask> callback;
        public int relativePath;
        public String downloadId;
        public int conflictResolve;
        public boolean confirmDuplicate;
        public String source;
    }

    /**
     * Task whose request is outstanding, or null when idle; enqueue uses null as the signal to
     * start processing.
     */
    private static DownloadTask current;
    private static ArrayDeque<DownloadTask> pending = new ArrayDeque<>();

    public static void enqueue(Context context, String title, String url, int type, int policy, Boolean showDuplicateDialog) {
        enqueue(context, title, url, type, policy, showDuplicateDialog, null);
    }

    /**
     * showDuplicateDialog is unboxed when stored, so passing null throws NullPointerException.
     * Example: with A running, enqueue(B) only adds B, leaving pending as [B]; when A finishes, B
     * is polled into current and sent.
     */
    public static void enqueue(Context context, String title, String url, int type, int policy, Boolean showDuplicateDialog, ApiRequest.Callback2<DownloadTask> callback) {
        DownloadTask downloadTask = new DownloadTask();
        downloadTask.title = title;
        downloadTask.context = context;
        downloadTask.url = url;
        downloadTask.type = type;
        downloadTask.policy = policy;
        downloadTask.showDuplicateDialog = showDuplicateDialog;
        downloadTask.callback = callback;
        pending.add(downloadTask);

        if (current == null) {
            // Polling right after adding means an idle queue starts the new task immediately.
            current = pending.poll();
            if (current != null) {
                processNext();
            }
        }
    }

    /**
     * Reads the static current rather than taking a parameter, so current must be non-null and
     * must not change until the response for it arrives.
     */
    private static void processNext() {
        DownloadApi.addManualDownload(current.url, current.type, current.policy, current.existingId, new ApiRequest.Callback2<DownloadAddManualDownloadResult>() {
            @Override
            public void onSuccess(DownloadAddManualDownloadResult result) {
                if (current.callback != null) {
                    // The callback is handed current before current is reassigned below; advancing
                    // first would pass it the next task instead.
                    current.callback.onSuccess(current);
                } else {
                    Toast.makeText(current.context, R.string.resourcesearch_task_add_succeed, Toast.LENGTH_SHORT).show();
                }
                current = pending.poll();
                if (current != null) {
                    processNext();
                }
                // The badge event is posted only on success, after the next request has already
                // been sent.
                EventBus.getDefault().post(new BadgeEvent("DOWNLOAD_ONGOING_COUNT", true));
            }

            @Override
            public void onError(final RouterError error) {
                if (error == RouterError.ERROR_DATACENTER_DOWNLOAD_DUPLICATE_URL
                        || error == RouterError.ERROR_DATACENTER_DOWNLOAD_DUPLICATE_URL_FILE_EXISTS) {
                    // Both duplicate codes share this path; when the dialog is shown, cancel and
                    // the negative button report ERROR_DATACENTER_DOWNLOAD_DUPLICATE_URL whichever
                    // code actually came back.
                    if (current.showDuplicateDialog) {
                        // While this dialog is open the queue is stalled: current is not advanced
                        // until the user cancels or picks a button, so the listeners' reads of
                        // current still see this task.
                        MLAlertDialog.MLAlertBuilder builder = new MLAlertDialog.MLAlertBuilder(current.context)
                                .setMessageRes(R.string.common_hint)
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        if (current.callback != null) {
                                            current.callback.onError(RouterError.ERROR_DATACENTER_DOWNLOAD_DUPLICATE_URL);
                                        }
                                        current = pending.poll();
                                        if (current != null) {
                                            processNext();
                                        }
                                    }
                                }).setTitle(current.context.getString(R.string.download_input_download_url_duplicate1, current.title))
                                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // If the error info is not a
                                        // DownloadAddManualDownloadResult, the retry goes out with
                                        // an empty existingId.
                                        String addId = "";
                                        Object errorInfo = error.getErrorInfo();
                                        if (errorInfo != null && errorInfo instanceof DownloadAddManualDownloadResult) {
                                            addId = ((DownloadAddManualDownloadResult) errorInfo).mAddOngoingDownloadInfo.id();
                                        }

                                        // Retry the same task against the already existing download
                                        current.existingId = addId;
                                        // current is not advanced here, so the retry's outcome
                                        // reaches this same task's callback and later tasks stay
                                        // pending.
                                        current.policy = 1;
                                        processNext();
                                    }
                                }).setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (current.callback != null) {
                                            current.callback.onError(RouterError.ERROR_DATACENTER_DOWNLOAD_DUPLICATE_URL);
                                        }
                                        current = pending.poll();
                                        if (current != null) {
                                            processNext();
                                        }
                                    }
                                });
                        builder.create().show();
                    } else {
                        // Without the dialog, a duplicate is reported like any other error,
                        // keeping its original error code.
                        if (current.callback != null) {
                            current.callback.onError(error);
                        } else {
                            Toast.makeText(current.context, R.string.download_add_task_error, Toast.LENGTH_SHORT).show();
                        }
                        current = pending.poll();
                        if (current != null) {
                            processNext();
                        }
                    }
                } else {
                    if (current.callback != null) {
                        current.callback.onError(error);
                    } else {
                        Toast.makeText(current.context, R.string.download_add_task_error, Toast.LENGTH_SHORT).show();
                    }
                    current = pending.poll();
                    if (current != null) {
                        processNext();
                    }
                }
            }
        });
    }
}
