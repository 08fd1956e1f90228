/*
 * Holds a folder upload's file list, remote path and current file index. Each constructor attaches
 * a new FolderUploadTask bound to this request, and the context-only constructor sets sequence 5
 * itself.
 */
package com.xiaomi.router.file.transfer;

import android.content.Context;

public class FolderUploadRequest extends UploadRequest {
    private int fileIndex;
    private String remotePath;
    /**
     * Unlike the builder's field, this one has no default, so the context-only constructor leaves
     * it null until setFiles is called.
     */
    private String[] files;


    protected FolderUploadRequest(Context context) {
        super(context);

        this.setSequence(5);
        this.task = new FolderUploadTask(this.context, this);
    }

    protected FolderUploadRequest(FolderUploadRequest$Builder builder, int sequence) {
        super(builder, sequence);

        this.files = builder.files;
        this.remotePath = builder.remotePath;
        this.task = new FolderUploadTask(this.context, this);
    }

    public void setFiles(String[] files) {
        this.files = files;
    }

    public String[] getFiles() {
        return files;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public int getFileIndex() {
        return fileIndex;
    }

    public void setFileIndex(int fileIndex) {
        this.fileIndex = fileIndex;
    }

}
