/*
 * Posted after a failed submission, it resubmits the same task only when the router rejected it as
 * a duplicate URL. It passes the id of the router's existing download. Any other error, or a
 * duplicate without a DownloadAddManualDownloadResult attached, makes run do nothing.
 */
package com.xiaomi.router.download.service;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.download.DownloadAddManualDownloadResult;

class RetrySubmitRunnable implements Runnable {

    final RouterError error;
    final SubmitCallback outer;

    RetrySubmitRunnable(SubmitCallback callback, RouterError routerError) {
        outer = callback;
        error = routerError;

    }

    @Override
    public void run() {
        String gid = null;
        if (error == RouterError.ERROR_DATACENTER_DOWNLOAD_DUPLICATE_URL || error == RouterError.ERROR_DATACENTER_DOWNLOAD_DUPLICATE_URL_FILE_EXISTS) {
            Object errorInfo = error.getErrorInfo();
            if (errorInfo != null && errorInfo instanceof DownloadAddManualDownloadResult) {
                DownloadAddManualDownloadResult downloadAddManualDownloadResult = (DownloadAddManualDownloadResult) errorInfo;
                // The id comes from the existing download the router reported; the service and
                // task are reached through the failing callback's own references.
                gid = downloadAddManualDownloadResult.mAddOngoingDownloadInfo.id();
                // retry add again
                outer.outer.submitTask(outer.task, 1, gid);
            }
        }
    }
}
