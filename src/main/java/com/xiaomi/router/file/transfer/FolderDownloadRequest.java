/*
 * Holds the state of a folder download: the files to fetch, the local path, and progress through
 * them that callers record with the setters. Each constructor attaches a new FolderDownloadTask
 * bound to this request.
 */
package com.xiaomi.router.file.transfer;

import android.content.Context;

public class FolderDownloadRequest extends DownloadRequest {
    String[] files = new String[0]; // 源文件列表
    String localPath;
    protected long completedBytes; // 整个目录的完成字节数
    long offset2; // 当前文件的偏移
    int fileIndex; // 当前处理的下载文件的序列

    protected FolderDownloadRequest(Context context) {
        super(context);
        // Requests created directly from a context get sequence 5, while the builder passes 4.
        setSequence(5);
        this.task = new FolderDownloadTask(this.context, this);
    }

    FolderDownloadRequest(FolderDownloadRequest$Builder builder, int sequence) {
        super(builder, sequence);
        // The builder's array reference is shared, not copied, so later changes to that array also
        // show up here.
        this.files = builder.files;
        this.localPath = builder.localPath;
        this.task = new FolderDownloadTask(this.context, this);
    }

    public String[] getFiles() {
        return this.files;
    }

    public String getLocalPath() {
        return this.localPath;
    }

    public int getFileIndex() {
        return this.fileIndex;
    }

    public long getOffset2() {
        return this.offset2;
    }

    public long getCompletedBytes() {
        return this.completedBytes;
    }

    public void setFiles(String[] files) {
        this.files = files;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setFileIndex(int fileIndex) {
        this.fileIndex = fileIndex;
    }

    public void setOffset2(long offset2) {
        this.offset2 = offset2;
    }

    public void setCompletedBytes(long completedBytes) {
        this.completedBytes = completedBytes;
    }
}
