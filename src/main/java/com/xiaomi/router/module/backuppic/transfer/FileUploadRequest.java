/*
 * UploadTask subclass that keeps the local path it was built with, so code holding the request can
 * tell which file it belongs to. It always passes true as the parent's last constructor argument,
 * the same value ThumbUploader uses.
 */
package com.xiaomi.router.module.backuppic.transfer;

import com.xiaomi.router.common.network.upload.UploadResultHandler;
import com.xiaomi.router.common.network.upload.UploadTask;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Upload task that keeps the path of the file it uploads.
 */
public class FileUploadRequest extends UploadTask {

    private final String filePath;

    public FileUploadRequest(String filePath, String uploadUrl,
                             List<NameValuePair> headers,
                             List<NameValuePair> formParams, UploadResultHandler handler) {
        super(filePath, uploadUrl, headers, formParams, handler, true);
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
