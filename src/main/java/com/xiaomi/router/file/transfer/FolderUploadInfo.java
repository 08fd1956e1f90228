/*
 * Holds a folder upload: the local file paths, the local folder name used to map them onto the
 * remote folder, and fileIndex, the cursor FolderUploadExecutor advances past each finished file.
 * Both constructors attach a FolderUploadExecutor as worker. The Builder routes each generic
 * UploadItemBuilder method to a named setter that calls the superclass method, and maps local,
 * remote and volume paths onto folder name, source URL and file name.
 */
package com.xiaomi.router.file.transfer;

import android.content.Context;

public class FolderUploadInfo extends UploadItem {
    /**
     * No default here, unlike the Builder, so the Context constructor leaves files null until
     * setFiles is called; the executor reads its length.
     */
    private String[] files;
    private String folderName;

    private int fileIndex;

    protected FolderUploadInfo(Context context) {
        super(context);

        setPriority(5);
        worker = new FolderUploadExecutor(context, this);
    }

    protected FolderUploadInfo(Builder builder, int type) {
        super(builder, type);

        this.files = builder.files;
        this.folderName = builder.folderName;

        worker = new FolderUploadExecutor(context, this);
    }

    public void setFiles(String[] files) {
        this.files = files;
    }

    public String[] getFiles() {
        return files;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderName() {
        return folderName;
    }

    public int getFileIndex() {
        return fileIndex;
    }

    public void setFileIndex(int fileIndex) {
        this.fileIndex = fileIndex;
    }


    public static class Builder extends UploadItem.UploadItemBuilder {
        String[] files = new String[0];
        String folderName;

        /**
         * withNumber calls setMaxSize, which calls super.withNumber, so each pair ends in the
         * superclass instead of looping; the other overrides follow the same pattern.
         */
        @Override
        public UploadItem.UploadItemBuilder withNumber(long number) {
            return setMaxSize(number);
        }

        @Override
        public UploadItem.UploadItemBuilder withOptions(TransferListener listener) {
            return setMode(listener);
        }

        @Override
        public UploadItem.UploadItemBuilder withFlag(boolean flag) {
            return setFlag(flag);
        }

        @Override
        public FolderUploadInfo build() {
            return buildFolderUpload();
        }

        @Override
        public UploadItem.UploadItemBuilder withSourceUrl(String sourceUrl) {
            return setTitle(sourceUrl);
        }

        @Override
        public UploadItem.UploadItemBuilder withFileName(String fileName) {
            return setName(fileName);
        }

        public Builder(Context context) {
            super(context);
        }

        public Builder setFiles(String[] files) {
            this.files = files;
            return this;
        }

        public Builder setFolderName(String folderName) {
            this.folderName = folderName;
            return this;
        }

        public Builder setName(String name) {
            super.withFileName(name);
            return this;
        }

        public Builder setMaxSize(long maxSize) {
            super.withNumber(maxSize);
            return this;
        }

        public Builder setFlag(boolean flag) {
            super.withFlag(flag);
            return this;
        }

        public Builder setMode(TransferListener listener) {
            super.withOptions(listener);
            return this;
        }

        public Builder setTitle(String title) {
            super.withSourceUrl(title);
            return this;
        }

        public Builder setTotalSize(long totalSize) {
            return setMaxSize(totalSize);
        }

        /**
         * The local path becomes the folder name, which FolderUploadExecutor replaces with the
         * source URL to build each remote parent folder.
         */
        @Override
        public Builder setLocalPath(String localPath) {
            return setFolderName(localPath);
        }

        /**
         * The remote path reaches the source URL through setTitle.
         */
        @Override
        public Builder setRemotePath(String remotePath) {
            return setTitle(remotePath);
        }

        /**
         * The volume path becomes the file name every uploader receives as its destination name.
         */
        @Override
        public Builder setVolumePath(String volumePath) {
            return setName(volumePath);
        }

        @Override
        public Builder setListener(TransferListener listener) {
            super.setListener(listener);
            return this;
        }

        public FolderUploadInfo buildFolderUpload() {
            // Uses type 5.
            return new FolderUploadInfo(this, 5);
        }
    }
}
