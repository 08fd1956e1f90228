/*
 * Hands a set of router files to Android's DownloadManager. startDownload dismisses the progress
 * dialog, checks the download directory, and reports success to the callback once the work has
 * been handed off. It then starts a thread that runs buildParams and enqueues one system download
 * per file, so the files finish later, outside this class.
 */
package com.xiaomi.router.file.helper;

import com.xiaomi.router.common.api.model.FileResponseData.FileInfo;
import android.content.Context;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.application.XMRouterApplication;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class SystemDownloadExecutor extends DownloadExecutor {

    @Deprecated
    public SystemDownloadExecutor() {
    }


    public SystemDownloadExecutor(Context context, String path, List<FileInfo> files, AsyncResponseHandler<Boolean> callback) {
        super(context, path, files, callback);
    }

    // Each pair holds a download url as name and the target file name as value
    protected List<BasicNameValuePair> buildParams() {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // filePaths is inherited from DownloadExecutor. Each entry yields one pair whose name is
        // the url and whose value is the bare file name.
        for (String fileItem : filePaths) {
            String url = XMRouterApplication.routerManager.getDownloadUrl(fileItem);
            String filename = FileUtil.getFileName(fileItem);
            params.add(new BasicNameValuePair(url, filename));
        }

        return params;
    }

    @Override
    protected void startDownload() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (callback != null) {
            // The directory check happens only when a callback is set; with a null callback the
            // download thread starts without it.
            if (!XMRouterApplication.ensureDownloadDir()) {
                callback.onFailure(RouterError.INVALID_DOWNLOAD_TARGET_PATH);
                return;
            }

            // True here means the downloads were handed off, not that any file has arrived.
            callback.onSuccess(true);
        }

        // Enqueueing is moved off the calling thread together with the download-url lookups.
        new Thread(new SystemDownloadExecutor$1(this)).start();

    }
}
