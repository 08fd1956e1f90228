/*
 * UploadTask that always passes true as the constructor's last argument and exposes the source
 * file path through getTag.
 */
package com.xiaomi.router.backup.upload;

import com.xiaomi.router.common.network.upload.UploadResultHandler;
import com.xiaomi.router.common.network.upload.UploadTask;

import java.util.List;

import org.apache.http.NameValuePair;

public class TaggedUploadTask extends UploadTask {
    /**
     * Set from uniqueFilePath and never reassigned, so tasks built for the same path share one
     * tag.
     */
    private final String tag;

    public TaggedUploadTask(String uniqueFilePath, String destPath, List<NameValuePair> fileFields, List<NameValuePair> params, UploadResultHandler resultHandler) {
        super(uniqueFilePath, destPath, fileFields, params, resultHandler, true);
        tag = uniqueFilePath;
    }

    public String getTag() {
        return tag;
    }
}
