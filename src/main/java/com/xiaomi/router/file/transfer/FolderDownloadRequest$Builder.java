/*
 * Collects the local folder path and file list for a folder download. The inherited setters are
 * overridden to return this builder type, so chained calls can still reach setFiles and
 * setLocalPath.
 */
package com.xiaomi.router.file.transfer;

import android.content.Context;

public class FolderDownloadRequest$Builder extends DownloadRequest$Builder {
    String localPath;
    /**
     * Defaults to an empty array, so a request built without setFiles reports zero files.
     */
    String[] files = new String[0];

    @Override
    public FolderDownloadRequest build() {
        // Requests built here get sequence 4.
        return new FolderDownloadRequest(this, 4);
    }

    public FolderDownloadRequest$Builder(Context context) {
        super(context);
    }

    public FolderDownloadRequest$Builder setFiles(String[] files) {
        this.files = files;
        return this;
    }

    public FolderDownloadRequest$Builder setLocalPath(String localPath) {
        this.localPath = localPath;
        return this;
    }

    @Override
    public FolderDownloadRequest$Builder setSaveDir(String saveDir) {
        super.setSaveDir(saveDir);
        return this;
    }

    @Override
    public FolderDownloadRequest$Builder setSize(long size) {
        super.setSize(size);
        return this;
    }

    @Override
    public FolderDownloadRequest$Builder setSilent(boolean silent) {
        super.setSilent(silent);
        return this;
    }

}
