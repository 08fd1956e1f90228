/*
 * Presents a folder download to the app: a folder label, a percentage and size text that fall back
 * to file counts when the total byte size is unknown, and deletion of the save directory when the
 * task stops without success.
 */
package com.xiaomi.router.file.transfer;

import android.text.TextUtils;

import com.xiaomi.router.R;
import com.xiaomi.router.file.transfer.core.TransferTask2;

import org.apache.commons.io.FileUtils;

import java.io.File;

public class FolderDownloadTask extends DeleteFileTask {

    @Override
    public FolderDownloadInfo getTask() {
        return getFolderInfo();
    }

    public FolderDownloadTask(FolderDownloadInfo info) {
        super(info);
    }

    public FolderDownloadInfo getFolderInfo() {
        return (FolderDownloadInfo) task;
    }

    @Override
    public String getExtra() {
        return context.getString(R.string.file_transfer_floder_label, new File(getFolderInfo().getFolderPath()).getName());
    }

    public String[] getFileNames() {
        return getFolderInfo().getFiles();
    }

    public String getFolderPath() {
        return getFolderInfo().getSaveDir();
    }

    @Override
    public int getProgressPercent(int subProgress) {
        FolderDownloadInfo task = getFolderInfo();
        if (task.getFileSize() > 0) {
            return super.getProgressPercent(subProgress);
        } else {
            String[] files = task.getFiles();
            int fileCount = files.length;
            // Multiplies before dividing: subProgress 100 with fileIndex 3 of 12 gives 25; an
            // empty list gives 0.
            return fileCount == 0 ? 0 : (subProgress * task.getFileIndex() / fileCount);
        }
    }

    @Override
    public String getFormattedSize() {
        FolderDownloadInfo task = getFolderInfo();
        if (task.getFileSize() > 0) {
            return super.getFormattedSize();
        } else {
            return context.getResources().getQuantityString(R.plurals.file_transfer_folder_download_size, getFileNames().length, getFileNames().length);
        }
    }

    @Override
    protected void markStopped(boolean canceled) {
        // Read before super.markStopped runs, so the decision uses the state the task had when
        // stopping began.
        int state = getFolderInfo().getState();
        super.markStopped(canceled);

        String dir = getFolderInfo().getSaveDir();

        // The save directory survives only when the task was not cancelled and that state was a
        // success or 22; otherwise it is deleted with its contents.
        boolean cleanOnFailed = !canceled && (TransferStatus.isSuccess(state) || state == 22);

        if (!cleanOnFailed && !TextUtils.isEmpty(getFolderInfo().getSaveDir())) {
            FileUtils.deleteQuietly(new File(dir));
        }
    }

    @Override
    public void accept(TaskVisitor visitor) {
        visitor.visit(this);
    }
}
