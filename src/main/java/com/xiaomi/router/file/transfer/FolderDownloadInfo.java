/*
 * Holds a folder download: the remote paths, the remote folder they come from, and a resume cursor
 * that FolderDownloadExecutor advances, with fileIndex for the current entry, offset for its bytes
 * on disk and completedBytes for finished entries. Both constructors attach a
 * FolderDownloadExecutor as worker, and the Builder maps the generic FileTask.Builder setters onto
 * named ones.
 */
package com.xiaomi.router.file.transfer;

import android.content.Context;

public class FolderDownloadInfo extends FileTask {

    /**
     * An empty array by default, so a task without a list has zero entries rather than null.
     */
    String[] files = new String[0];
    String folderPath;

    int fileIndex;
    long offset;
    protected long completedBytes;

    protected FolderDownloadInfo(Context context) {
        super(context);

        setPriority(5);
        worker = new FolderDownloadExecutor(context, this);
    }

    private FolderDownloadInfo(Builder builder, int type) {
        super(builder, type);

        // The builder's array is stored as the same object, not copied.
        this.files = builder.files;
        this.folderPath = builder.folderPath;

        worker = new FolderDownloadExecutor(context, this);
    }

    public String[] getFiles() {
        return files;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public int getFileIndex() {
        return fileIndex;
    }

    public long getOffset() {
        return offset;
    }

    public long getCompletedBytes() {
        return completedBytes;
    }

    public void setFiles(String[] files) {
        this.files = files;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public void setFileIndex(int fileIndex) {
        this.fileIndex = fileIndex;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setCompletedBytes(long completedBytes) {
        this.completedBytes = completedBytes;
    }

    public static class Builder extends FileTask.Builder {
        private String[] files = new String[0];
        private String folderPath;

        /**
         * Each generic setter forwards to a named setter that calls the superclass version through
         * super, so the pair never calls each other in a loop.
         */
        @Override
        public FileTask.Builder setMaxSize(long maxSize) {
            return setTotalSize(maxSize);
        }

        @Override
        public FileTask.Builder setFlag(boolean flag) {
            return setAutoStart(flag);
        }

        @Override
        public FolderDownloadInfo build() {
            return buildFolderDownload();
        }

        @Override
        public FileTask.Builder setName(String name) {
            return setTitle(name);
        }

        public Builder(Context context) {
            super(context);
        }

        public Builder setFileList(String[] files) {
            this.files = files;
            return this;
        }

        public Builder setFolderPath(String folderPath) {
            this.folderPath = folderPath;
            return this;
        }

        public Builder setTitle(String title) {
            super.setName(title);
            return this;
        }

        public Builder setTotalSize(long totalSize) {
            super.setMaxSize(totalSize);
            return this;
        }

        public Builder setAutoStart(boolean autoStart) {
            super.setFlag(autoStart);
            return this;
        }

        public FolderDownloadInfo buildFolderDownload() {
            // Uses type 4; the named setters return Builder so they chain before this call.
            return new FolderDownloadInfo(this, 4);
        }
    }

}
