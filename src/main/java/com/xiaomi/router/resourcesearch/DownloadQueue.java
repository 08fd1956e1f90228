/*
 * Runs remote download requests one at a time. enqueue stores a task and, when nothing is in
 * flight, polls it into the shared static current and starts it through RemoteDownloadManager.
 * Every outcome of a request, whether success, failure or a choice in the duplicate dialog, either
 * reports to the task's callback or shows a toast, then polls the next task and starts it, so the
 * queue drains itself. The one path that keeps current is accepting the duplicate dialog, which
 * re-sends the same task with a remote id. While current is non-null, new tasks only wait in the
 * queue.
 */
package com.xiaomi.router.resourcesearch;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.remotedownload.helper.IRemoteDownloadListener;
import com.xiaomi.router.remotedownload.helper.RemoteDownloadManager;

import org.json.JSONObject;

import java.util.ArrayDeque;

public class DownloadQueue {
    /**
     * Carries the request arguments plus what result handling needs: the context for toasts and
     * dialogs, the name shown in the duplicate message, and the flag that chooses between the
     * dialog and a plain failure on a duplicate URL.
     */
    public static class DownloadTask {
        public Context context;
        public String name;
        public String url;
        public int type;
        public int downloadMode;
        /**
         * Left null by enqueue and set only when the user accepts the duplicate dialog, from the
         * id in the error info.
         */
        public String remoteTaskId;
        public boolean showDuplicateDialog;

        /**
         * When set, results go here instead of to toasts; a duplicate that is declined in the
         * dialog or dismissed is reported as onFailure with the duplicate error.
         */
        public AsyncResponseHandler<DownloadTask> callback; // optional
    }

    /**
     * Tasks waiting behind current; poll returns null once this is empty, which ends the chain of
     * starts.
     */
    static ArrayDeque<DownloadTask> queue = new ArrayDeque<DownloadTask>();
    /**
     * Task whose request or duplicate dialog is pending; null means idle. Every listener path
     * reads it, so it must stay set until that path has finished reporting.
     */
    static DownloadTask current;

    /**
     * showDuplicateDialog must be non-null, as it is unboxed into the primitive field. For
     * example, enqueuing A then B while idle starts A at once and leaves B queued until A's result
     * arrives.
     */
    public static void enqueue(Context context, String name, String url, int type, int downloadMode,
                               Boolean showDuplicateDialog, AsyncResponseHandler<DownloadTask> callback) {
        DownloadTask task = new DownloadTask();
        task.name = name;
        task.context = context;
        task.url = url;
        task.type = type;
        task.downloadMode = downloadMode;
        task.showDuplicateDialog = showDuplicateDialog;
        task.callback = callback;
        // The task is added before the idle check, so when idle, poll hands back this same task:
        // current only becomes null after a poll of an empty queue.
        queue.add(task);
        if (current == null) {
            current = queue.poll();
            if (current != null) {
                startCurrentDownload();
            }
        }
    }

    /**
     * The listener reads the static current rather than a captured task, which still holds this
     * task because only these callbacks advance it.
     */
    static void startCurrentDownload() {
        RemoteDownloadManager.getInstance().addTask(current.url, current.type, current.downloadMode,
                current.remoteTaskId, new IRemoteDownloadListener<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (current.callback != null) {
                    current.callback.onSuccess(current);
                } else {
                    Toast.makeText(current.context, R.string.resource_search_download_success_title, Toast.LENGTH_SHORT).show();
                }
                // Advance only after reporting, since both the callback and the toast read
                // current.
                current = queue.poll();
                if (current != null) {
                    startCurrentDownload();
                }
            }

            @Override
            public void onError(final RouterError error) {
                // A duplicate URL is the one error that may ask the user instead of failing
                // straight away.
                if (error == RouterError.ERROR_DATACENTER_DOWNLOAD_DUPLICATE_URL) {
                    if (current.showDuplicateDialog) {
                        new MLAlertDialog.Builder(current.context)
                                .setTitle(R.string.resource_search_download_title)
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        if (current.callback != null) {
                                            current.callback.onFailure(RouterError.ERROR_DATACENTER_DOWNLOAD_DUPLICATE_URL);
                                        }
                                        current = queue.poll();
                                        if (current != null) {
                                            startCurrentDownload();
                                        }
                                    }
                                })
                                .setMessage(current.context.getString(R.string.resource_search_download_duplicated, current.name))
                                .setPositiveButton(R.string.resource_search_download_duplicated_yes, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // The existing task's id is read from the error info when
                                        // that is a JSONObject; otherwise, or when the key is
                                        // absent, id stays empty.
                                        Object info = error.getErrorInfo();
                                        String id = "";
                                        if (info instanceof JSONObject) {
                                            JSONObject jsonObject = (JSONObject) info;
                                            id = jsonObject.optString("id");
                                        }
                                        // current is kept and re-sent with mode 1, so the queue
                                        // does not advance; the new result goes through this same
                                        // listener again and may show the dialog a second time.
                                        current.remoteTaskId = id;
                                        current.downloadMode = 1;
                                        startCurrentDownload();
                                    }
                                })
                                .setNegativeButton(R.string.resource_search_download_duplicated_no, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        if (current.callback != null) {
                                            current.callback.onFailure(RouterError.ERROR_DATACENTER_DOWNLOAD_DUPLICATE_URL);
                                        }
                                        current = queue.poll();
                                        if (current != null) {
                                            startCurrentDownload();
                                        }
                                    }
                                })
                                .create()
                                .show();
                    } else {
                        // With the dialog turned off, a duplicate is handled like any other error
                        // and passed on as is.
                        if (current.callback != null) {
                            current.callback.onFailure(error);
                        } else {
                            Toast.makeText(current.context,
                                    RouterError.getMessage(error),
                                    Toast.LENGTH_SHORT).show();
                        }
                        current = queue.poll();
                        if (current != null) {
                            startCurrentDownload();
                        }
                    }
                } else {
                    // Any other error goes to the callback, or to a toast with its message, before
                    // moving on.
                    if (current.callback != null) {
                        current.callback.onFailure(error);
                    } else {
                        Toast.makeText(current.context,
                                RouterError.getMessage(error),
                                Toast.LENGTH_SHORT).show();
                    }
                    current = queue.poll();
                    if (current != null) {
                        startCurrentDownload();
                    }
                }
            }
        });
    }
}
