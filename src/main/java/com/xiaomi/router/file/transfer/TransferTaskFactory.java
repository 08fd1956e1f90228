/*
 * Wraps a stored TransferTask2 in the task type that matches its class and assigns it a queue. The
 * factory's three queues group copies, downloads and retryable uploads, so tasks of one kind share
 * a queue.
 */
package com.xiaomi.router.file.transfer;

import com.xiaomi.router.file.transfer.core.TaskFactory;
import com.xiaomi.router.file.transfer.core.TaskQueue;
import com.xiaomi.router.file.transfer.core.TransferTask;
import com.xiaomi.router.file.transfer.core.TransferTask2;

public class TransferTaskFactory implements TaskFactory {
    private TaskQueue downloadQueue = new TaskQueue();
    private TaskQueue uploadQueue = new TaskQueue();

    private TaskQueue copyQueue = new TaskQueue();

    @Override
    public TransferTask createTask(TransferTask2 info) {
        // Checks run in order and the first match wins, so a class extending two of these types
        // gets the earlier branch; any other type returns null.
        if (info instanceof CopyTask) {
            info.setOptions(copyQueue);
            return new CopyTaskItem((CopyTask) info);

        } else if (info instanceof FolderDownloadInfo) {
            info.setOptions(downloadQueue);
            return new FolderDownloadTask((FolderDownloadInfo) info);
        } else if (info instanceof FileTask) {
            info.setOptions(downloadQueue);
            return new DeleteFileTask((FileTask) info);
        } else if (info instanceof FolderUploadInfo) {
            info.setOptions(uploadQueue);
            return new FolderUploadTask((FolderUploadInfo) info);
        } else if (info instanceof UploadItem) {

            // Uploads without retry get a fresh queue of their own instead of the shared upload
            // queue.
            info.setOptions(info.isRetryEnabled() ? uploadQueue : new TaskQueue());
            return new UploadTask((UploadItem) info);
        }

        return null;
    }

}
