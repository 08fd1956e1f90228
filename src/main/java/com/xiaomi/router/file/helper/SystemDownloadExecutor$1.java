/*
 * Runs on the background thread started by startDownload. It builds the url and filename pairs and
 * hands each one to the system download manager, with the executor's targetDir as the destination;
 * buildParams, and the download-url lookups it makes, run on this thread.
 */
package com.xiaomi.router.file.helper;

import org.apache.http.message.BasicNameValuePair;

class SystemDownloadExecutor$1 implements Runnable {
    final SystemDownloadExecutor executor;

    SystemDownloadExecutor$1(final SystemDownloadExecutor executor) {
        this.executor = executor;
    }

    @Override
    public void run() {
        for (BasicNameValuePair each : executor.buildParams()) {
            SystemDownloadManagerProxy.getInstance().enqueueUrl(each.getName(), executor.targetDir, each.getValue());
        }
    }

}
