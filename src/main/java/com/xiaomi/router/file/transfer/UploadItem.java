/*
 * A TransferTask2 describing one upload: a local file path, a remote directory in sourceUrl, a
 * file name, a content hash, and the final path set when the upload succeeds. Both constructors
 * give the instance its own UploadExecutor as worker. UploadItemBuilder gathers the fields and
 * offers alias setters, each returning the builder so chains keep its type; build passes level 2
 * to the base constructor.
 */
package com.xiaomi.router.file.transfer;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.router.file.FileVolumeHelper;
import com.xiaomi.router.file.helper.FileInfoParser;
import com.xiaomi.router.file.transfer.core.TransferTask2;
import com.xiaomi.router.file.transfer.core.TransferWorker;

public class UploadItem extends TransferTask2 {

    String localPath;
    String sourceUrl;
    String fileName;
    /**
     * Computed once from localPath when the item is built from a builder; setLocalPath does not
     * refresh it.
     */
    String contentHash;
    /**
     * Written by UploadExecutor from the upload response path; UploadTask joins it to sourceUrl to
     * form the full remote path.
     */
    String finalPath;

    protected UploadItem(Context context) {
        super(context);
        // Leaves paths and hash null; only the priority and the worker are set.
        setPriority(2);
        this.worker = new UploadExecutor(context, this);
    }

    protected UploadItem(UploadItemBuilder builder, int level) {
        super(builder, level);
        this.localPath = builder.localPath;
        this.sourceUrl = builder.sourceUrl;
        this.fileName = builder.fileName;
        // A null localPath leaves the hash null instead of hashing.
        this.contentHash = localPath != null ? FileInfoParser.getContentHash(localPath) : null;
        this.worker = new UploadExecutor(builder.context, this);
    }

    public String getLocalPath() {
        return this.localPath;
    }

    public void setLocalPath(String path) {
        this.localPath = path;
    }

    public String getSourceUrl() {
        return this.sourceUrl;
    }


    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }


    public String getFileName() {
        if (TextUtils.isEmpty(fileName)) {
            // An empty name is filled from the volume root of sourceUrl and cached, so later
            // changes to sourceUrl do not alter it.
            fileName = FileVolumeHelper.getVolumeRoot(sourceUrl);
        }
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getContentHash() {
        return this.contentHash;
    }

    public void setContentHash(String contentHash) {
        this.contentHash = contentHash;
    }

    public String getFinalPath() {
        return this.finalPath;
    }

    public void setFinalPath(String finalPath) {
        this.finalPath = finalPath;
    }

    public static class UploadItemBuilder extends TaskBuilder {
        protected String localPath;
        protected String fileName;
        protected String sourceUrl;
        protected String uploadName;

        public UploadItemBuilder(Context context) {
            super(context);
        }

        @Override
        public UploadItem build() {
            return new UploadItem(this, 2);
        }

        public UploadItemBuilder withLocalPath(String localPath) {
            this.localPath = localPath;
            return this;
        }

        public UploadItemBuilder withFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public UploadItemBuilder withName(String name) {
            // Sets the base builder's URL, not fileName or sourceUrl.
            super.setUrl(name);
            return this;
        }


        @Override
        public UploadItemBuilder setFileSize(long size) {
            super.setFileSize(size);
            return this;
        }

        @Override
        public UploadItemBuilder setListener(TransferListener listener) {
            super.setListener(listener);
            return this;
        }

        @Override
        public UploadItemBuilder setRetryEnabled(boolean retryEnabled) {
            // Retry must be enabled for DatabaseTransferManager to persist the built item, since
            // it skips tasks without retry.
            super.setRetryEnabled(retryEnabled);
            return this;
        }

        @Override
        public UploadItemBuilder setTag(Object tag) {
            super.setTag(tag);
            return this;
        }

        @Override
        public UploadItemBuilder setWorker(TransferWorker worker) {
            super.setWorker(worker);
            return this;
        }

        /**
         * Alias for setFileSize; withOptions and withFlag below forward the same way to
         * setListener and setRetryEnabled.
         */
        public UploadItemBuilder withNumber(long number) {
            return setFileSize(number);
        }

        public UploadItemBuilder withOptions(TransferListener listener) {
            return setListener(listener);
        }

        public UploadItemBuilder withFlag(boolean flag) {
            return setRetryEnabled(flag);
        }

        public UploadItemBuilder setLocalPath(String localPath) {
            return withLocalPath(localPath);
        }

        /**
         * The remote path is stored as sourceUrl, which TunnelUploader uses as the destination
         * directory.
         */
        public UploadItemBuilder setRemotePath(String remotePath) {
            return withSourceUrl(remotePath);
        }

        /**
         * The volume path travels in fileName, which getFileName otherwise derives from sourceUrl.
         */
        public UploadItemBuilder setVolumePath(String volumePath) {
            return withFileName(volumePath);
        }

        public UploadItemBuilder withSourceUrl(String sourceUrl) {
            this.sourceUrl = sourceUrl;
            return this;
        }
    }
}
