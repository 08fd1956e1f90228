/*
 * Upload task that keeps the task URL it was built with and returns it from getUrl. The separate
 * url, headers, params and result handler go to UploadTask, which also receives the task URL as
 * its first argument.
 */
package com.xiaomi.router.module.backuppic.upload;

import com.xiaomi.router.common.network.upload.UploadResultHandler;
import com.xiaomi.router.common.network.upload.UploadTask;

import java.util.List;

import org.apache.http.NameValuePair;

public class TaggedUploadTask extends UploadTask {

    private final String taskUrl;

    public TaggedUploadTask(String taskUrl, String url, List<NameValuePair> headers,
                            List<NameValuePair> params, UploadResultHandler resultHandler) {
        super(taskUrl, url, headers, params, resultHandler, true);
        this.taskUrl = taskUrl;
    }

    public String getUrl() {
        return taskUrl;
    }
}
