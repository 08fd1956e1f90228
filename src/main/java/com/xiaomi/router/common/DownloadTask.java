/*
 * Runs one APK download off the main thread. The file is written into the application's miwifiDir
 * under the temporary name it is given. Results go back through a DownloadProgressListener, which
 * carries the task's fields to onDownloadComplete.
 */
package com.xiaomi.router.common;

import android.os.AsyncTask;

import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.network.NetworkUtils;

import java.io.File;

class DownloadTask extends AsyncTask<Void, Void,Void> {

    final XMRouterVersionChecker checker;
    final String fileName;
    final String url;
    final boolean notifyProgress;

    DownloadTask(XMRouterVersionChecker checker, String fileName, String url,
                boolean notifyProgress) {
        this.checker = checker;
        this.fileName = fileName;
        this.url = url;
        this.notifyProgress = notifyProgress;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // onDownloadComplete rebuilds this same path from the file name to find the download and
        // rename it.
        File downloadFile = new File(XMRouterApplication.miwifiDir, fileName);
        NetworkUtils.download(checker.activity, url, downloadFile, new DownloadProgressListener(this), false, true);
        return null;
    }
}
