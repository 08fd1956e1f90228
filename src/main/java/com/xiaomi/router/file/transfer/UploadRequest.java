/*
 * Holds the data for one upload (local source path, remote directory, remote URL, key and file
 * name) plus an UploadTask bound to the request during construction. Instances come from either
 * the context constructor, which sets sequence 2 and leaves every string field null, or from
 * Builder, which copies its values and passes priority 2 to the base constructor. The remote URL
 * is filled in lazily from the remote directory on first read.
 */
package com.xiaomi.router.file.transfer;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.router.file.RouterFileHelper;
import com.xiaomi.router.file.helper.FileUtil;
import com.xiaomi.router.file.transfer.core.TransferRequest;

public class UploadRequest extends TransferRequest {
    String localPath;
    String remoteDir;
    String remoteUrl;
    String key;
    String fileName;

    protected UploadRequest(Context context) {
        super(context);
        this.setSequence(2);
        this.task = new UploadTask(context, this);
    }

    protected UploadRequest(UploadRequest.Builder builder, int priority) {
        super(builder, priority);
        this.localPath = builder.localPath;
        this.remoteDir = builder.remoteDir;
        this.remoteUrl = builder.fileName;
        // The key comes from FileUtil.getFileName applied to localPath, and stays null when no
        // local path was given.
        this.key = this.localPath != null ? FileUtil.getFileName(this.localPath) : null;
        this.task = new UploadTask(builder.context, this);
    }

    public String getLocalPath() {
        return this.localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getRemoteDir() {
        return this.remoteDir;
    }

    public void setRemoteDir(String remoteDir) {
        this.remoteDir = remoteDir;
    }

    public String getRemoteUrl() {
        // A null or empty URL is computed from remoteDir by RouterFileHelper.getTopLevelPath and
        // cached, so a later remoteDir change is not seen until setRemoteUrl clears the URL.
        if (TextUtils.isEmpty(this.remoteUrl)) {
            this.remoteUrl = RouterFileHelper.getTopLevelPath(this.remoteDir);
        }

        return this.remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public static class Builder extends TransferRequest.Builder {
        protected String localPath;
        protected String remoteDir;
        protected String fileName;

        public Builder(Context context) {
            super(context);
        }

        public UploadRequest build() {
            // Every built request gets priority 2 through the base constructor.
            return new UploadRequest(this, 2);
        }

        public UploadRequest.Builder setLocalPath(String localPath) {
            this.localPath = localPath;
            return this;
        }

        public UploadRequest.Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public UploadRequest.Builder withId(long id) {
            super.setTotalBytes(id);
            return this;
        }

        public UploadRequest.Builder withListener(TransferListener listener) {
            super.setListener(listener);
            return this;
        }

        public UploadRequest.Builder withFlag(boolean resumable) {
            super.setResumable(resumable);
            return this;
        }

        public UploadRequest.Builder withTag(Object data) {
            super.setData(data);
            return this;
        }

        /**
         * Each base setter forwards to its with* counterpart, which calls the super setter, so
         * chaining works from either name without recursion, while the with* forms keep the
         * UploadRequest.Builder type.
         */
        @Override
        public TransferRequest.Builder setTotalBytes(long bytesTotal) {
            return this.withId(bytesTotal);
        }

        @Override
        public TransferRequest.Builder setListener(TransferListener listener) {
            return this.withListener(listener);
        }

        @Override
        public TransferRequest.Builder setResumable(boolean resumable) {
            return this.withFlag(resumable);
        }

        @Override
        public TransferRequest.Builder setData(Object data) {
            return this.withTag(data);
        }

        public UploadRequest.Builder setRemoteDir(String remoteDir) {
            this.remoteDir = remoteDir;
            return this;
        }
    }
}
