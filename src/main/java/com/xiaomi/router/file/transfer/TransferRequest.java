/*
 * Carries the paths for one transfer handled by UploadTask2: a local file path, a target path, an
 * optional save name and a transfer path, with the file name derived from the file path. Each
 * constructor binds a new UploadTask2 to this request. The context constructor sets type 2, and
 * the builder constructor copies the builder's fields with status 2. The transfer path is read
 * lazily.
 */
package com.xiaomi.router.file.transfer;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.router.file.RouterFileHelper;
import com.xiaomi.router.file.helper.FileNameHelper;
import com.xiaomi.router.file.transfer.core.TransferInfo;
import com.xiaomi.router.file.transfer.core.TransferTask;

public class TransferRequest extends TransferInfo {
    protected TransferRequest(Context context) {
        super(context);
        setType(2);
        task = new UploadTask2(context, this);
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getSaveName() {
        return saveName;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public String getTransferPath() {
        // A null or empty value is filled from the volume root of targetPath and cached. A later
        // change to targetPath does not update it unless setTransferPath is called.
        if (TextUtils.isEmpty(transferPath)) {
            transferPath = RouterFileHelper.getVolumeRoot(targetPath);
        }
        return transferPath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setSaveName(String saveName) {
        this.saveName = saveName;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public void setTransferPath(String transferPath) {
        this.transferPath = transferPath;
    }

    protected TransferRequest(Builder builder, int status) {
        super(builder, status);
        filePath = builder.filePath;
        // The builder's path becomes the target path.
        targetPath = builder.path;
        transferPath = builder.transferPath;
        // The file name is derived only when a file path was given; otherwise it stays null.
        fileName = filePath != null ? FileNameHelper.getFileName(filePath) : null;
        task = new UploadTask2(builder.context, this);
    }

    String fileName;
    String filePath;
    String saveName;
    String targetPath;
    String transferPath;

    public static class Builder extends TransferInfo.Builder {

        protected String filePath;
        protected String saveName;
        protected String path;
        protected String transferPath;

        public Builder(Context context) {
            super(context);
        }

        /**
         * These overrides call the parent setter and return this Builder, so a chain of calls
         * keeps access to the setters declared here.
         */
        @Override
        public Builder setListener(TransferCallback listener) {
            super.setListener(listener);
            return this;
        }

        @Override
        public TransferRequest build() {
            return new TransferRequest(this, 2);
        }

        @Override
        public Builder setExtra(Object extra) {
            super.setExtra(extra);
            return this;
        }

        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        @Override
        public Builder setPersistence(boolean persistence) {
            super.setPersistence(persistence);
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        @Override
        public Builder setTask(TransferTask task) {
            super.setTask(task);
            return this;
        }

        @Override
        public Builder setTotalBytes(long totalBytes) {
            super.setTotalBytes(totalBytes);
            return this;
        }

        public Builder setTransferPath(String transferPath) {
            this.transferPath = transferPath;
            return this;
        }

        /**
         * Stores the value through the parent's setUrl but returns this Builder type for chaining.
         */
        public Builder setUrl2(String url2) {
            super.setUrl(url2);
            return this;
        }
    }
}
