/*
 * An UploadTask that keeps its own copy of the source path it was built with, so callers can read
 * back which path a request belongs to.
 */
package com.xiaomi.router.module.backuppic.upload;

import com.xiaomi.router.common.network.upload.UploadResultHandler;
import com.xiaomi.router.common.network.upload.UploadTask;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Upload task that keeps the source path it was created for.
 */
public class SourceUploadRequest extends UploadTask {

    /**
     * Assigned once in the constructor and never changed afterwards.
     */
    private final String sourcePath;

    public SourceUploadRequest(String sourcePath, String target, List<NameValuePair> headers,
                               List<NameValuePair> params,
                               UploadResultHandler resultHandler) {
        // The same source path also goes to UploadTask unchanged.
        super(sourcePath, target, headers, params, resultHandler, true);
        this.sourcePath = sourcePath;
    }

    public String getSourcePath() {
        return sourcePath;
    }
}
