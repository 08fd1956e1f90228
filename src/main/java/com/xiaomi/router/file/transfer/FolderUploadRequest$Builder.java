/*
 * Gathers the remote path and file list for a folder upload and builds requests with sequence 5.
 * Each inherited setter shown is overridden only to return this builder type, so a chain such as
 * setRemoteDir(...).setFiles(...) still compiles.
 */
package com.xiaomi.router.file.transfer;

import android.content.Context;

public class FolderUploadRequest$Builder extends UploadRequest$Builder {
    String remotePath;
    /**
     * Empty by default, so visitors that count files see zero rather than a null array when
     * setFiles is never called.
     */
    String[] files = new String[0];

    public FolderUploadRequest$Builder(Context context) {
        super(context);
    }

    @Override
    public FolderUploadRequest build(){
        return new FolderUploadRequest(this, 5);
    }

    public FolderUploadRequest$Builder setFiles(String[] files){
        this.files = files;
        return this;
    }

    public FolderUploadRequest$Builder setRemotePath(String remotePath){
        this.remotePath = remotePath;
        return this;
    }

    @Override
    public FolderUploadRequest$Builder setFileName(String fileName) {
        super.setFileName(fileName);
        return this;
    }

    @Override
    public FolderUploadRequest$Builder setSize(long size) {
        super.setSize(size);
        return this;
    }

    @Override
    public FolderUploadRequest$Builder setSilent(boolean silent) {
        super.setSilent(silent);
        return this;
    }

    @Override
    public FolderUploadRequest$Builder withListener(TransferListener listener) {
        super.withListener(listener);
        return this;
    }

    @Override
    public FolderUploadRequest$Builder setRemoteDir(String remoteDir) {
        super.setRemoteDir(remoteDir);
        return this;
    }

}
