/*
 * Wraps a FolderDownloadRequest as a multi-file download. Progress and description use byte totals
 * when they are known and file counts otherwise, and pausing may pass the save directory to
 * FileUtils.b.
 */
package com.xiaomi.router.file.transfer;

import android.text.TextUtils;

import com.xiaomi.router.R;

import java.io.File;

import org.apache.commons.io.FileUtils;

public class FolderDownload extends Download {

    public FolderDownload(FolderDownloadRequest request) {
        super(request);
    }

    @Override
    public FolderDownloadRequest getRequest() {
        return (FolderDownloadRequest) this.request;
    }

    @Override
    public String getTitle() {
        // The title uses only the last path segment of the local path, so a local path ending in
        // /Photos gives Photos.
        return this.context.getString(R.string.file_transfer_floder_label, new File(getRequest().getLocalPath()).getName());
    }

    public String[] getFiles() {
        return getRequest().getFiles();
    }

    @Override
    public int getProgress(int max) {
        FolderDownloadRequest request = getRequest();
        if (request.getTotalBytes() > 0) {

            return super.getProgress(max);

        } else {

            int files = request.getFiles().length;
            // Without a byte total, progress counts files: fileIndex 3 of 12 files with max 100
            // gives 3*100/12 = 25, and an empty list gives 0 instead of dividing by zero.
            return files == 0 ? 0 : request.getFileIndex() * max / files;
        }
    }

    @Override
    public String getDescription() {
        return getRequest().getTotalBytes() > 0 ? super.getDescription() :
                this.context.getString(R.string.notice_multi_file_download,
                        getFiles().length);
    }

    @Override
    protected void onPaused(boolean manual) {
        // The status is read before super.onPaused, so the test below sees the status the task had
        // before this pause.
        int existing = getRequest().getStatus();
        super.onPaused(manual);

        String saveDir = getRequest().getSaveDir();
        boolean unconditional = !manual && (Status.isQueued(existing) || existing == 22);

        // downloaded data is kept only when a queued or status 22 task is paused automatically
        if ((!unconditional) && !TextUtils.isEmpty(getRequest().getSaveDir())) {
            FileUtils.b(new File(saveDir));
        }
    }

    @Override
    public void accept(TransferVisitor visitor) {
        visitor.visitFolderDownload(this);
    }
}
