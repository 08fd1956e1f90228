/*
 * Describes a single-file transfer with a save directory, a save name and a file name. A
 * DownloadTask worker is used unless the builder supplies one. The Builder's alias setters forward
 * to the url, save-name, file-size and retry-enabled setters. build uses type 1, which
 * TransferTaskMapper restores as a FileTask.
 */
package com.xiaomi.router.file.transfer;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.router.file.transfer.core.TransferTask2;

/**
 * 代表单个文件
 */
public class FileTask extends TransferTask2 {
    private String saveDir;

    /**
     * TransferTaskMapper writes this to the file_name column and fileName to the save_name column.
     * Reading back pairs the columns the same way, so each value returns to its own field.
     */
    private String saveName;

    /**
     * The builder never sets this field; only setFileName and the mapper do, so a freshly built
     * task has null here. DeleteFileTask uses it to build the local path.
     */
    private String fileName;

    public static class Builder extends TaskBuilder {

        protected String saveDir;
        protected String saveName;
        protected Object extra;

        public Builder(Context context) {
            super(context);
        }

        public Builder setSaveDir(String dirName) {
            this.saveDir = dirName;
            return this;
        }

        public Builder setSaveName(String name) {
            this.saveName = name;
            return this;
        }

        @Override
        public Builder setUrl(String url) {
            super.setUrl(url);
            return this;
        }

        @Override
        public Builder setRetryEnabled(boolean retryEnabled) {
            super.setRetryEnabled(retryEnabled);
            return this;
        }

        @Override
        public Builder setRetryLimit(int retryLimit) {
            super.setRetryLimit(retryLimit);
            return this;
        }

        @Override
        public Builder setFileSize(long fileSize) {
            super.setFileSize(fileSize);
            return this;
        }

        @Override
        public Builder setListener(TransferListener listener) {
            super.setListener(listener);
            return this;
        }

        public Builder setSourcePath(String sourcePath) {
            return setUrl(sourcePath);
        }

        public Builder setFileName(String fileName) {
            // Sets the save name, not the task's fileName field.
            return setSaveName(fileName);
        }

        public Builder setName(String name) {
            return setSaveName(name);
        }

        public Builder setMaxSize(long maxSize) {
            return setFileSize(maxSize);
        }

        public Builder setFlag(boolean flag) {
            // The flag turns retrying on or off.
            return setRetryEnabled(flag);
        }

        @Override
        public FileTask build() {
            return new FileTask(this, 1);
        }
    }

    protected FileTask(Context context) {
        super(context);
        // This priority of 1 is later replaced when the mapper sets the priority from the stored
        // type.
        setPriority(1);
        worker = new DownloadTask(this.context, this);
    }

    protected FileTask(Builder builder, int type) {
        super(builder, type);
        this.saveDir = builder.saveDir;
        // An empty save name falls back to the last path segment of the url. For example,
        // ".../videos/a.mp4" gives "a.mp4".
        if (TextUtils.isEmpty(builder.saveName)) {
            this.saveName = org.apache.commons.io.FilenameUtils.getName(url);
        } else {
            this.saveName = builder.saveName;
        }
        this.worker = (builder.worker != null) ? builder.worker : new DownloadTask(context, this);
    }

    public void setSaveDir(String dirName) {
        this.saveDir = dirName;
    }

    public String getSaveDir() {
        return saveDir;
    }

    public String getSaveName() {
        return saveName;
    }

    public void setSaveName(String saveName) {
        this.saveName = saveName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
