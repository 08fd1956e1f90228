/*
 * Controls one file or folder download. Pausing removes the partial local file except when a
 * queued download, or one in status 22, is paused off the main thread. Downloads report resume
 * support and a fixed priority of 1.
 */
package com.xiaomi.router.file.transfer;

import android.text.TextUtils;

import com.xiaomi.router.file.transfer.core.TransferController;

import java.io.File;

import org.apache.commons.io.FileUtils;

public class Download extends TransferController<DownloadRequest> {
    public Download(DownloadRequest request) {
        super(request);
    }

    public String getSavePath() {
        return mRequest.getSaveDir() + File.separator + mRequest.getSaveName();
    }
    public String getSaveDir() {
        return mRequest.getSaveDir();
    }

    @Override
    public String getType() {
        return getRequest().getFileName();
    }

    @Override
    protected void abort() {
        // The status is set before the worker thread is stopped.
        setStatus(3);
        super.stopThread();
    }

    @Override
    protected void onPaused(boolean mainThread) {
        // Read before super.onPaused, which may change the status; the choice to keep the file
        // depends on the status held before the pause.
        int oldStatus = getRequest().getStatus();
        super.onPaused(mainThread);

        String saveName = getRequest().getSaveName();
        String saveDir  = getRequest().getSaveDir();
        boolean deleteFile = true;

        // keep the partial file of a queued or paused download unless forced
        if (!mainThread && (Status.isQueued(oldStatus) || oldStatus == 22)) {
            // Example: mainThread false with old status 22 keeps the file, while the same call
            // with mainThread true deletes it.
            deleteFile = false;
        }

        // Deletes only when both directory and name are non-empty; deleteQuietly ignores a missing
        // file.
        if (deleteFile && (!TextUtils.isEmpty(getRequest().getSaveDir()) && !TextUtils.isEmpty(getRequest().getSaveName()))) {
            FileUtils.deleteQuietly(new File(saveDir, saveName));
        }
    }

    @Override
    public void accept(TransferVisitor visitor) {
        visitor.visitDownload(this);
    }

    @Override
    public boolean supportsResume() {
        return true;
    }

    @Override
    public int getPriority() {
        return 1;
    }
}
