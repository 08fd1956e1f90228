/*
 * Upload transfer job holding source path, target directory, display and file names, and a file
 * key derived from the source. Both constructors attach an UploadTask worker bound to this item.
 * The builder copies its collected fields in and passes type 2. The builder's overrides return
 * TransferItemBuilder so that chained calls keep their type.
 */
package com.xiaomi.router.file.transfer;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.router.file.FileUtils;
import com.xiaomi.router.file.helper.FileInfoUtils;
import com.xiaomi.router.file.transfer.core.TransferJob;

public class TransferItem extends TransferJob {

    String fileKey;
    String targetDir;
    String sourcePath;
    String displayName;
    String fileName;

    protected TransferItem(Context context) {
        super(context);
        // The context-only constructor fills no paths and sets status 2, leaving the fields to the
        // setters.
        setStatus(2);
        worker = new UploadTask(context, this);
    }

    protected TransferItem(TransferItemBuilder builder, int type) {
        super(builder,type);
        this.sourcePath = builder.sourcePath;
        this.targetDir = builder.targetDir;
        this.displayName = builder.displayName;
        // The file key is derived only when a source path exists; a null source leaves it null
        // until setFileKey is called.
        this.fileKey = sourcePath != null ? FileInfoUtils.fileKeyOf(sourcePath) : null;
        // The worker is created last, after the fields it may read are set.
        worker = new UploadTask(builder.context, this);
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public String getTargetDir() {
        return targetDir;
    }

    public void setTargetDir(String targetDir) {
        this.targetDir = targetDir;
    }

    public String getDisplayName() {
        // When the name is empty, the volume prefix of targetDir is stored as the name, so later
        // calls return that value even if targetDir changes.
        if (TextUtils.isEmpty(displayName)) {
            displayName = FileUtils.getVolumePrefix(targetDir);
        }
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getFileKey() {
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public static class TransferItemBuilder extends TransferJob.TaskBuilder {

        protected String sourcePath;
        protected String targetDir;
        protected String displayName;

        public TransferItemBuilder(Context context) {
            super(context);
        }

        public TransferItem build() {
            // Every built item gets type 2. fileName is not set by the builder, so it stays null
            // until setFileName is called.
            return new TransferItem(this,2);
        }

        public TransferItemBuilder withSourcePath(String sourcePath) {
            this.sourcePath = sourcePath;
            return this;
        }

        public TransferItemBuilder withDisplayName(String modifiedName) {
            this.displayName = modifiedName;
            return this;
        }

        @Override
        public TransferItemBuilder withStartTime(long taskId) {
            super.withStartTime(taskId);
            return this;
        }


        public TransferItemBuilder withTargetDir(String remote) {
            this.targetDir = remote;
            return this;
        }

        @Override
        public TransferItemBuilder withListener(TransferListener listener) {
            super.withListener(listener);
            return this;
        }

        @Override
        public TransferItemBuilder withAutoRetry(boolean retry) {
            super.withAutoRetry(retry);
            return this;
        }

        @Override
        public TransferItemBuilder withPayload(Object extra) {
            super.withPayload(extra);
            return this;
        }


    }
}
