/*
 * Wraps a FileTask as a list entry that is always reported as finished and has priority 1.
 * Stopping it deletes the local file under the task's save directory and file name. Cancelling
 * always deletes it, and a plain stop skips deletion when the previous state was paused or 22.
 */
package com.xiaomi.router.file.transfer;

import android.text.TextUtils;

import java.io.File;

import com.xiaomi.router.file.transfer.core.TransferTask;

public class DeleteFileTask extends TransferTask<FileTask> {

    public DeleteFileTask(FileTask task) {
        super(task);
    }

    @Override
    public boolean isFinished() {
        return true;
    }


    @Override
    public void accept(TaskVisitor visitor) {
        visitor.visit(this);
    }

    public String getTargetFilePath() {
        // Joined with File.separator. String concatenation turns a null part into the text "null".
        return task.getSaveDir() + File.separator + task.getFileName();
    }

    public String getSourceDir() {
        return task.getSaveDir();
    }

    @Override
    protected void markCancelled() {
        // Status 3 is set before the worker is stopped.
        updateStatus(3);
        stopWorker();
    }

    @Override
    protected void markStopped(boolean cancel) {
        // The state is read before super.markStopped, which may change it.
        int origStatus = getTask().getState();

        super.markStopped(cancel);
        String fileName = getTask().getFileName();
        String saveDir = getTask().getSaveDir();
        // 取消时总是删除本地文件，否则只在原状态不需要保留文件时删除
        boolean needCleanUp = cancel || !(TransferStatus.isPaused(origStatus) || origStatus == 22);
        if (needCleanUp) {
            // Deletes only when both parts are non-empty, so the bare save directory is never
            // passed to deleteQuietly, and deleteQuietly does not throw on failure.
            if (!TextUtils.isEmpty(getTask().getSaveDir()) && !TextUtils.isEmpty(getTask().getFileName())) {
                org.apache.commons.io.FileUtils.deleteQuietly(new File(saveDir, fileName));
            }
        }
    }

    @Override
    public String getExtra() {
        return getTask().getSaveName();
    }

    @Override
    public int getPriority() {
        return 1;
    }
}
