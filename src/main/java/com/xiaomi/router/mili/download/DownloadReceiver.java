/*
 * Handles two download broadcasts from the system DownloadManager. When a download completes, it
 * turns the finished download's URI into a file path, wraps that file in a FileProvider URI and
 * starts a view activity that treats it as an APK package. When the download notification is
 * clicked, it opens the system downloads list. Both branches start activities from a receiver
 * context, so each adds the new-task flag.
 */
package com.xiaomi.router.mili.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.FileProviderUtils;
import com.xiaomi.router.file.helper.FileInfoParser;

import java.io.File;

public class DownloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            // -1 is used when the extra is missing; the id is passed on unchecked, and the
            // null-URI branch below catches a download that cannot be found.
            long downloadId = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            openDownloadedFile(context, downloadId);
        } else if (intent.getAction().equals(
                DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
            Intent i = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
            // A receiver context is not an Activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

    private static void openDownloadedFile(Context context, long id) {
        DownloadManager downloadManager = (DownloadManager) context
                .getSystemService(Context.DOWNLOAD_SERVICE);
        Intent i = new Intent(Intent.ACTION_VIEW);
        Uri uri = downloadManager.getUriForDownloadedFile(id);

        if (uri != null) {
            MyLog.info("DownloadManager: {}", uri.toString());
            String realPathFromUri = FileInfoParser.getFilePath(
                    XMRouterApplication.appContext, uri);
            MyLog.info("DownloadManager: {}", realPathFromUri);
            Uri pkgFileUri = FileProviderUtils.getUriForFile(i, new File(realPathFromUri));
            // The fixed APK MIME type makes the viewer treat every completed download as a package
            // to install, whatever the file is.
            i.setDataAndType(pkgFileUri, "application/vnd.android.package-archive");
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } else {
            MyLog.info("DownloadManager", "download error");
        }
    }
}
