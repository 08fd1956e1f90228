/*
 * Turns finished transfers into one completion notification per key, the key being the task info's
 * status text. onAdded sorts incoming tasks: stopped, paused and cancelled ones can drop the key's
 * pending summary, other ended ones keep or create it, and successful ones are counted into it
 * through the TaskVisitor methods of NotificationSummary. When TransferManager counts no remaining
 * tasks under a key and its summary holds counts, a single notification is posted and the summary
 * discarded. The other listener callbacks do nothing.
 */
package com.xiaomi.router.file.transfer;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.router.R;
import com.xiaomi.router.file.transfer.core.TransferTask;
import com.xiaomi.router.module.localnotifcation.NotificationHelper;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;

public class TransferNotifier implements TransferManager.TransferListener {

    public static final String NO_NOTIFICATION_TAG = "no_notification";

    private Context context;
    /**
     * Pending summaries by key; getSummary creates them on demand, and they are removed once
     * notified or once a stop, pause or cancel finds no tasks left under the key.
     */
    private HashMap<String, NotificationSummary> summaries;

    public TransferNotifier(Context context) {
        this.context = context;
        summaries = new HashMap<String, NotificationSummary>();
    }

    @Override
    public void onAdded(TransferTask... tasks) {

        // Sets collapse several tasks with the same key into one check per key.
        HashSet<String> notifyKeys = new HashSet();
        HashSet<String> clearCacheKeys = new HashSet();

        for (TransferTask task : tasks) {
            int status = task.getTask().getState();
            String key = task.getTask().getStatusText();
            // Only paused and ended states pass: PAUSED (3) and every code from STOPPED (6) up, so
            // waiting and running tasks are ignored.
            if (TransferStatus.isPausedOrEnded(status)) {

                // Stopped, paused and cancelled tasks are never counted and only mark the key for
                // cleanup. Failed, error and other ended states still create the summary and mark
                // the key for notification without adding counts, so a key whose tasks all failed
                // posts nothing because its summary stays empty.
                if (TransferStatus.isStopped(status) || TransferStatus.isPaused(status) || TransferStatus.isCancelled(status)) {
                    clearCacheKeys.add(key);
                } else if (getSummary(key) != null) {
                    notifyKeys.add(key);
                    if (TransferStatus.isSuccess(status)) {
                        // getSummary hands back the same object created by the check above, so the
                        // count lands in the stored summary.
                        getSummary(key).attach(task);
                    }
                }
            }
        }

        if (!clearCacheKeys.isEmpty()) {
            for (String key : clearCacheKeys) {
                // The summary is dropped only when TransferManager counts no tasks under this key,
                // so successes counted earlier survive a stop or cancel while other tasks with
                // that key remain.
                boolean allFinish = TransferManager.getInstance().countTasks(key) == 0 ? true : false;
                if (allFinish) {
                    summaries.remove(key);
                }
            }
        }

        if (!notifyKeys.isEmpty()) {
            for (String key : notifyKeys) {
                boolean allFinish = TransferManager.getInstance().countTasks(key) == 0 ? true : false;
                NotificationSummary summary = getSummary(key);
                // Posting waits until no tasks remain under the key, so successes arriving in
                // separate calls accumulate: three of them counted over three calls produce one
                // notification in the call where countTasks reaches 0.
                if (allFinish && summary != null && !summary.isEmpty()) {
                    sendSummaryNotification(key, summary);
                }
            }
        }
    }

    /**
     * Builds the notification from the summary's push type, message and save path plus the key,
     * posts it with quiet-hours handling, then removes the summary so the next batch starts from
     * zero.
     */
    private void sendSummaryNotification(String key, NotificationSummary summary) {
        final TransferCompletedNotification notification = new TransferCompletedNotification(context
                , summary.getPushType()
                , key
                , summary.buildMessage()
                , summary.getSavePath());
        NotificationHelper.notifyWithQuietHours(context, notification);
        summaries.remove(key);
    }

    @Override
    public void onRemoved(TransferTask... tasks) {
    }

    @Override
    public void onProgress(TransferTask task, long transfer, long length) {
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void onChanged(TransferTask... tasks) {
    }

    /**
     * Returns the stored summary for a key, creating and storing an empty one when absent, so a
     * lookup also registers the key; an empty or null key gives null and such tasks are skipped.
     */
    private NotificationSummary getSummary(String key) {
        if (!TextUtils.isEmpty(key)) {
            if (summaries.containsKey(key)) {
                return summaries.get(key);
            } else {
                NotificationSummary summary = new NotificationSummary(context);
                summaries.put(key, summary);
                return summary;
            }
        }
        return null;
    }

    /**
     * Visitor that tallies successful tasks by kind: task and file counts for downloads and
     * uploads, a task count for copies, and one save path that the visited tasks overwrite in
     * turn.
     */
    private static class NotificationSummary implements TaskVisitor {

        private int downloadCount;
        private int uploadCount;
        private int copyCount;
        private int downloadFileCount;
        private int uploadFileCount;
        private String savePath;
        private Context context;

        public NotificationSummary(Context context) {
            this.context = context;
        }

        public void attach(TransferTask task) {
            // Tasks whose info tag equals NO_NOTIFICATION_TAG stay out of the counts; a null tag
            // is counted.
            if (shouldNotify(task)) {
                task.accept(this);
            }
        }

        private boolean shouldNotify(TransferTask task) {
            Object tag = task.getTask().getTag();
            if (tag != null && tag.equals(NO_NOTIFICATION_TAG)) {
                return false;
            } else {
                return true;
            }

        }

        @Override
        public void visit(DeleteFileTask task) {
            // A DeleteFileTask counts here as one download of one file and clears the save path.
            downloadCount++;
            downloadFileCount++;
            savePath = "";
        }

        @Override
        public void visit(FolderDownloadTask task) {
            downloadCount++;
            // Adds one task but as many files as the folder task names; a folder of 5 files adds 1
            // and 5.
            downloadFileCount += task.getFileNames().length;
            savePath = "";
        }

        @Override
        public void visit(UploadTask task) {
            uploadCount++;
            uploadFileCount++;
            // A single upload points the save path at the local file's parent directory.
            savePath = new File(task.getFilePath()).getParent();
        }

        @Override
        public void visit(FolderUploadTask task) {
            uploadCount++;
            uploadFileCount += task.getFiles().length;
            savePath = task.getFilePath();
        }

        @Override
        public void visit(CopyTaskItem task) {
            copyCount++;
            // A path already set, as after an upload or an earlier copy, is cleared; otherwise
            // this copy's target path is used, so two copies in a row leave it empty.
            if (!TextUtils.isEmpty(savePath)) {
                savePath = "";
            } else {
                savePath = task.getTask().getTargetPath();
            }
        }

        /**
         * Picks the text by which kinds were counted: only downloads give the download plural for
         * downloadFileCount, only uploads the upload plural for uploadFileCount, only copies a
         * fixed string, and any mix the all-tasks plural for the summed task counts. Example: 1
         * download and 2 uploads give the mixed text for 3; nothing counted gives null.
         */
        public String buildMessage() {
            if (!isEmpty()) {
                if (downloadCount > 0 && uploadCount <= 0 && copyCount <= 0) {
                    return context.getResources().getQuantityString(R.plurals.file_transfer_notification_download_success, downloadFileCount, downloadFileCount);
                } else if (uploadCount > 0 && downloadCount <= 0 && copyCount <= 0) {
                    return context.getResources().getQuantityString(R.plurals.file_transfer_notification_upload_success, uploadFileCount, uploadFileCount);
                } else if (copyCount > 0 && downloadCount <= 0 && uploadCount <= 0) {
                    return context.getString(R.string.file_transfer_notification_copy_success);
                } else {
                    int taskCount = downloadCount + uploadCount + copyCount;
                    return context.getResources().getQuantityString(R.plurals.file_transfer_notification_all_task_success, taskCount, taskCount);
                }
            } else {
                return null;
            }
        }

        /**
         * Uses the same kind test as buildMessage to label the notification's push type.
         */
        public String getPushType() {
            if (downloadCount > 0 && uploadCount <= 0 && copyCount <= 0) {
                return "download_push";
            } else if (uploadCount > 0 && downloadCount <= 0 && copyCount <= 0) {
                return "upload_push";
            } else if (copyCount > 0 && downloadCount <= 0 && uploadCount <= 0) {
                return "copy_move_push";
            } else {
                return "transfer_push";
            }
        }

        public String getSavePath() {
            return savePath;
        }

        public boolean isEmpty() {
            // Uploads are checked through uploadFileCount, so a folder upload of zero files leaves
            // the summary empty.
            return downloadCount <= 0 && uploadFileCount <= 0 && copyCount <= 0;
        }

        public void reset() {
            uploadCount = 0;
            downloadFileCount = 0;
            copyCount = 0;
            downloadFileCount = 0;
            uploadFileCount = 0;
            savePath = "";
        }


    }
}
