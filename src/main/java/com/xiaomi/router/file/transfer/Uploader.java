package com.xiaomi.router.file.transfer;

import java.io.IOException;

/**
 * One upload per instance. upload blocks until done, and cancel should make it return.
 */
public interface Uploader {
    public interface ProgressListener {
        public void onProgress(long currentBytes, long totalBytes, long responseRate);
    }
    UploadResult upload(ProgressListener listener) throws IOException;
    void cancel();
    /**
     * code is an HTTP-style status with 200 meaning success; path is the remote final name.
     */
    class UploadResult {
        public int code;
        public String message;
        public String path;

        public UploadResult(int code, String message, String path) {
            this.code = code;
            this.message = message;
            this.path = path;
        }
    }
}
