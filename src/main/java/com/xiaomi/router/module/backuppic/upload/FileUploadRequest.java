/*
 * Upload task that hands every constructor argument to UploadTask unchanged and also keeps its own
 * copy of the file path for callers.
 */
package com.xiaomi.router.module.backuppic.upload;

import com.xiaomi.router.common.network.upload.UploadResultHandler;
import com.xiaomi.router.common.network.upload.UploadTask;

import java.util.List;

import org.apache.http.NameValuePair;

public class FileUploadRequest extends UploadTask {

    private final String filePath;

    public FileUploadRequest(String filePath, String url,
                             List<NameValuePair> headers,
                             List<NameValuePair> params,
                             UploadResultHandler handler) {
        // The sixth argument is fixed to true for every request built here.
        super(filePath, url, headers, params, handler, true);
        this.filePath = filePath;
    }

    /**
     * Returns the same path passed to the constructor and to UploadTask.
     */
    public String getFilePath() {
        return filePath;
    }
}
